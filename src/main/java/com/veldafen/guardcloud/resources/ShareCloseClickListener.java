/*
 * Close button handler that finishes the share screen and does nothing else.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ShareCloseClickListener implements View.OnClickListener {
	final ShareActivity activity;

    ShareCloseClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
