/*
 * Empty-list retry that reloads the current tab of ChoosePerson, passing true to loadCurrentTab.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class ChoosePersonEmptyRetryListener implements EmptyListView.OnRefreshListener {
	
	final ChoosePerson person;
	
	ChoosePersonEmptyRetryListener(ChoosePerson person) {
		this.person = person;
	}
	
	@Override
	public void onRefresh() {
		person.loadCurrentTab(true);
	}
	
}
