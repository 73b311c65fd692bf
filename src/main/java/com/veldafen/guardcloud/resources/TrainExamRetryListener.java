/*
 * Retry handler for the exam screen's empty view that reloads the web view from the activity's url
 * field.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class TrainExamRetryListener implements EmptyListView.OnRefreshListener {

	final TrainExamActivity activity;

	TrainExamRetryListener(TrainExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.webView.loadUrl(activity.url);
	}
}
