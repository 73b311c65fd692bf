/*
 * Runnable that starts an auto-refresh on the visible tab's list view; any page other than 0 uses
 * the own-cases list.
 */
package com.veldafen.guardcloud.resources;

class CaseInputListRefreshTask implements Runnable {
	
	final CaseInputList list;
	
	CaseInputListRefreshTask(CaseInputList list) {
		this.list = list;
	}
	
	@Override
    public void run() {
		if (list.getCurrentPage() == 0) {
			list.casesListView.autoRefresh();
		} else {
			list.ownCasesListView.autoRefresh();
		}
    }
	
}
