/*
 * Retry handler for the empty-list view: on the current page it shows progress and reloads members
 * on page 0 or groups on page 1, but only while that page's list has no adapter.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class ShareGroupRetryListener implements EmptyListView.OnRefreshListener {
	final ShareGroupActivity activity;

    ShareGroupRetryListener(ShareGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.getCurrentPage() == 0) {
			if (activity.memberListView.getAdapter() == null) {
				activity.startProgress();
				activity.loadMembers(null, true);
			}
		}
		else if (activity.getCurrentPage() == 1) {
			if (activity.groupListView.getAdapter() == null) {
				activity.startProgress();
				activity.loadGroups(true);
			}
		}
	}
}
