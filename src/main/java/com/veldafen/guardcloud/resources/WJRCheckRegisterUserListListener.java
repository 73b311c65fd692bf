/*
 * List view listener: refresh resets to page 1 and reloads, while load more requests list.page as
 * it stands without changing it here; both pass false.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class WJRCheckRegisterUserListListener implements XListView.XListViewListener {

	final WJRCheckRegisterUserList list;

	WJRCheckRegisterUserListListener(WJRCheckRegisterUserList list) {
		this.list = list;
	}

	@Override
	public void onRefresh() {
		list.page = 1;
		list.loadList(list.page, list.pageSize, list.status, false);
	}

	@Override
	public void onLoadMore() {
		list.loadList(list.page, list.pageSize, list.status, false);
	}
}
