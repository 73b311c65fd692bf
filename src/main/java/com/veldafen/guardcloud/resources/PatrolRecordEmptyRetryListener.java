/*
 * Retry handler for the empty patrol record list; it resets pageNo to 1 and calls loadPatrols with
 * true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class PatrolRecordEmptyRetryListener implements EmptyListView.OnRefreshListener {

	final PatrolRecordListActivity activity;

	PatrolRecordEmptyRetryListener(PatrolRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadPatrols(activity.pageNo, true);
	}
}
