/*
 * Triggers a refresh of the visible list: page 0 refreshes the user list, and any other page
 * refreshes the group list.
 */
package com.veldafen.guardcloud.resources;

class MassUserManageDataLoader implements Runnable {

	final MassUserManage manage;

	MassUserManageDataLoader(MassUserManage manage) {
		this.manage = manage;
	}

	@Override
	public void run() {
		if (manage.getCurrentPage() == 0) {
			manage.userListView.startRefresh();
		} else {
			manage.groupListView.startRefresh();
		}
	}
}
