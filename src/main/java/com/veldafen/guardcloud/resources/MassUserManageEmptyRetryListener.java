/*
 * Retry handler for the empty-list view on the mass user screen; it reloads the list, passing true
 * to reloadList.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class MassUserManageEmptyRetryListener implements EmptyListView.OnRefreshListener {

	final MassUserManage manage;

	MassUserManageEmptyRetryListener(MassUserManage manage) {
		this.manage = manage;
	}

	@Override
	public void onRefresh() {
		manage.reloadList(true);
	}
}
