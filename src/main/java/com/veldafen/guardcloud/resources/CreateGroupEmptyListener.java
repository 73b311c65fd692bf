/*
 * Reloads tree nodes when the empty view asks for a refresh, passing a null parent node.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class CreateGroupEmptyListener implements EmptyListView.OnRefreshListener {

	final CreateGroupActivity activity;

	CreateGroupEmptyListener(CreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadNodes(null, true);
	}
}
