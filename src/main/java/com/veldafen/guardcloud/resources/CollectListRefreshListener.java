/*
 * Pull-to-refresh and load-more hooks for the collect list. Refresh resets pageNo to 1 before
 * loading.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class CollectListRefreshListener implements XListView.XListViewListener {

	final CollectListActivity activity;

	CollectListRefreshListener(CollectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadPage(activity.pageNo, false);
	}

	@Override
	public void onLoadMore() {
		// pageNo is not advanced here, so it must already hold the next page to fetch when
		// load-more fires.
		activity.loadPage(activity.pageNo, false);
	}
}
