/*
 * Runnable that starts a pull-to-refresh on the patrol record list view when it runs.
 */
package com.veldafen.guardcloud.resources;

class PatrolRecordListLoadTask implements Runnable {

	final PatrolRecordListActivity activity;

	PatrolRecordListLoadTask(PatrolRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.startRefresh();
	}
}
