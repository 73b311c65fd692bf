/*
 * Pull-to-refresh resets pageNo to 1 before calling loadPatrols; load-more requests whatever page
 * pageNo holds, and both pass false.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class PatrolRecordListRefreshListener implements XListView.XListViewListener {

	final PatrolRecordListActivity activity;

	PatrolRecordListRefreshListener(PatrolRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadPatrols(activity.pageNo, false);
	}

	@Override
	public void onLoadMore() {
		activity.loadPatrols(activity.pageNo, false);
	}
}
