/*
 * Shows the help screen's loading layout and starts the progress wheel, but only if loading is
 * still true when this runs.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ShowHelpRunnable implements Runnable {
	final HelpActivity activity;

	ShowHelpRunnable(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loading) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.progressWheel.startSpinning();
		}
	}
}
