/*
 * Retry handler for the empty message center list; it resets pageNo to 1 so loadPage fetches from
 * the first page, passing true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class MessageCenterEmptyRetryListener implements EmptyListView.OnRefreshListener {

	final MessageCenterActivity activity;

	MessageCenterEmptyRetryListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadPage(activity.pageNo, true);
	}
}
