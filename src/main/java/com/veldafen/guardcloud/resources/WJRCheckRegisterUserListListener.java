package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class WJRCheckRegisterUserListListener implements XListView.XListViewListener {

	final WJRCheckRegisterUserList list;

	WJRCheckRegisterUserListListener(WJRCheckRegisterUserList list) {
		this.list = list;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again at page 1.
		list.pageNo = 1;
		list.loadUsers(list.pageNo, list.status, list.categoryCode, false);
	}

	@Override
	public void onLoadMore() {
		// Load more reuses the current pageNo.
		list.loadUsers(list.pageNo, list.status, list.categoryCode, false);
	}
}
