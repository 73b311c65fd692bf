/*
 * Retry handler for the upvote record screen that resets paging to page 1 before reloading, so the
 * reload starts from the first page.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class UpvoteRecordRetryListener implements EmptyListView.OnRefreshListener {

	final UpvoteRecordActivity activity;

	UpvoteRecordRetryListener(UpvoteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadUpvotes(true);
	}
}
