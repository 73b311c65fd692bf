/*
 * Retry handler that resets to page 1, clears the loaded users and reloads with true, so the list
 * is rebuilt from empty.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class WJRCheckRegisterUserRetryListener implements EmptyListView.OnRefreshListener {

	final WJRCheckRegisterUserList list;

	WJRCheckRegisterUserRetryListener(WJRCheckRegisterUserList list) {
		this.list = list;
	}

	@Override
	public void onRefresh() {
		list.page = 1;
		list.registerUsers.clear();
		list.loadList(list.page, list.pageSize, list.status, true);
	}
}
