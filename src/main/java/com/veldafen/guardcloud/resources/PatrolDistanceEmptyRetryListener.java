/*
 * Retry handler for the empty patrol distance list; it resets pageNo to 1 before calling
 * loadRecords, passing true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class PatrolDistanceEmptyRetryListener implements EmptyListView.OnRefreshListener {

	final PatrolDistanceRecordListActivity activity;

	PatrolDistanceEmptyRetryListener(PatrolDistanceRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadRecords(true);
	}
}
