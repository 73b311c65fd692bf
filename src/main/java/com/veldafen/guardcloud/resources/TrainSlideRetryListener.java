/*
 * Retry handler that reloads the current page from page 1 with its own status filter: page 0 the
 * training list, page 1 the Kaoti list; any other page does nothing.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class TrainSlideRetryListener implements EmptyListView.OnRefreshListener {

	final TrainSlideActivity activity;

	TrainSlideRetryListener(TrainSlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.getCurrentPage() == 0) {
			activity.trainPageNo = 1;
			activity.loadData(activity.trainStatus, true);
		} else if (activity.getCurrentPage() == 1) {
			activity.kaotiPageNo = 1;
			activity.loadData(activity.kaotiStatus, true);
		}
	}
}
