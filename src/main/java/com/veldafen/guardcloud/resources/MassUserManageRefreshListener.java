/*
 * Pull-to-refresh and load-more for the group list: refresh resets groupPageNo to 1 before
 * loading, and load-more requests whatever page groupPageNo holds.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class MassUserManageRefreshListener implements XListView.XListViewListener {

	final MassUserManage manage;

	MassUserManageRefreshListener(MassUserManage manage) {
		this.manage = manage;
	}

	@Override
	public void onRefresh() {
		manage.groupPageNo = 1;
		manage.loadGroupPage(manage.groupPageNo, false);
	}

	@Override
	public void onLoadMore() {
		manage.loadGroupPage(manage.groupPageNo, false);
	}
}
