/*
 * Retry from the empty-list view: resets the page counter of the visible tab to 1 and reloads that
 * tab's first page.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class CaseInputListEmptyRetryListener implements EmptyListView.OnRefreshListener {
	
	final CaseInputList list;
	
	CaseInputListEmptyRetryListener(CaseInputList list) {
		this.list = list;
	}
	
	@Override
	public void onRefresh() {
		// Tab 0 uses casesPage and tab 1 ownCasesPage; any other tab does nothing.
		if (list.getCurrentPage() == 0) {
			list.casesPage = 1;
			list.loadCaseList(list.casesPage, true);
		} else if (list.getCurrentPage() == 1) {
			list.ownCasesPage = 1;
			list.loadCaseList(list.ownCasesPage, true);
		}
	}
	
}
