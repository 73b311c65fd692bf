/*
 * Tab listener that passes the selected tab index to initCursor on the training slide activity.
 */
package com.veldafen.guardcloud.resources;

class TrainSlideScrollListener implements BaseScrollActivity.TabSelectListener {

	final TrainSlideActivity activity;

	TrainSlideScrollListener(TrainSlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int index) {
		activity.initCursor(index);
	}
}
