/*
 * Deferred task that shows the loading overlay and starts the spinner, but only if the page is
 * still loading when it runs.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class MicroPoliceStationWebShowTask implements Runnable {

	final MicroPoliceStationWebActivity activity;

	MicroPoliceStationWebShowTask(MicroPoliceStationWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isLoading) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.progressWheel.startSpinning();
		}
	}
}
