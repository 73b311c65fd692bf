/*
 * Runnable that starts the refresh of the current page's list: the training list on page 0, the
 * Kaoti list on any other page.
 */
package com.veldafen.guardcloud.resources;

class TrainSlideRunnable implements Runnable {

	final TrainSlideActivity activity;

	TrainSlideRunnable(TrainSlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getCurrentPage() == 0)
			activity.trainListView.startRefresh();
		else
			activity.kaotiListView.startRefresh();
	}
}
