/*
 * Forwards a tap on a share list row to the activity's requestShareUrl, passing only the row
 * position.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareActivity activity;

    ShareItemClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.requestShareUrl(position);
	}
}
