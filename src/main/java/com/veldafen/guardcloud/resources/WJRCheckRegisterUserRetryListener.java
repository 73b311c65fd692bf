package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class WJRCheckRegisterUserRetryListener implements EmptyListView.OnRefreshListener {

	final WJRCheckRegisterUserList list;

	WJRCheckRegisterUserRetryListener(WJRCheckRegisterUserList list) {
		this.list = list;
	}

	@Override
	public void onRefresh() {
		// Unlike pull refresh, retry also clears the list and passes true.
		list.pageNo = 1;
		list.clearList();
		list.loadUsers(list.pageNo, list.status, list.categoryCode, true);
	}
}
