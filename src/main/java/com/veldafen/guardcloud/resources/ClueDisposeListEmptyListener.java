/*
 * Reloads the clue list on the current page when the empty-list view asks for a refresh.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class ClueDisposeListEmptyListener implements EmptyListView.OnRefreshListener {

	final ClueDisposeListActivity activity;

	ClueDisposeListEmptyListener(ClueDisposeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Page 0 maps to the undealt list and any other page to the dealt list. That list's page
		// counter is reset to 1 before it loads with type 0 or 1.
		if (activity.getCurrentPage() == 0) {
			activity.undealPage = 1;
			activity.loadList(0, false);
		} else {
			activity.dealedPage = 1;
			activity.loadList(1, false);
		}
	}
}
