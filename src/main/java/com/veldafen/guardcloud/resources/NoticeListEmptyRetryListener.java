/*
 * Retry handler for the empty notice list; it reloads the current pageNo without resetting it,
 * passing true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class NoticeListEmptyRetryListener implements EmptyListView.OnRefreshListener {

	final NoticeListActivity activity;

	NoticeListEmptyRetryListener(NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadPage(activity.pageNo, true);
	}
}
