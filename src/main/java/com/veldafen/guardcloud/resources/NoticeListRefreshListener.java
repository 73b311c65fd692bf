/*
 * Pull-to-refresh resets pageNo to 1 and reloads; load-more requests whatever page pageNo
 * currently holds, and both pass false to loadPage.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class NoticeListRefreshListener implements XListView.XListViewListener {

	final NoticeListActivity activity;

	NoticeListRefreshListener(NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadPage(activity.pageNo, false);
	}

	@Override
	public void onLoadMore() {
		activity.loadPage(activity.pageNo, false);
	}
}
