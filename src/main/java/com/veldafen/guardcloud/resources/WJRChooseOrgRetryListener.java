/*
 * Retry handler that loads the current page only while its list has no adapter: page 0 starts
 * progress and calls loadChildren with null, page 1 starts progress and loads groups.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class WJRChooseOrgRetryListener implements EmptyListView.OnRefreshListener {

	final WJRChooseOrgActivity activity;

	WJRChooseOrgRetryListener(WJRChooseOrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.getCurrentPage() == 0) {
			// A page whose list already has an adapter is left as it is.
			if (activity.treeListView.getAdapter() == null) {
				activity.startProgress();
				activity.loadChildren(null, true);
			}
		} else if (activity.getCurrentPage() == 1) {
			if (activity.personListView.getAdapter() == null) {
				activity.startProgress();
				activity.loadGroups(true);
			}
		}
	}
}
