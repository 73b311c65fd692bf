/*
 * Runnable that starts a pull-to-refresh on the notice list view when it runs.
 */
package com.veldafen.guardcloud.resources;

class NoticeListAdapterRefreshTask implements Runnable {

	final NoticeListActivity activity;

	NoticeListAdapterRefreshTask(NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.startRefresh();
	}
}
