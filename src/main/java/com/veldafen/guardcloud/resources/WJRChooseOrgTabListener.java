/*
 * On each tab switch, resets the search and the selection, loads the new tab's list if it has no
 * adapter yet, and then updates the commit button.
 */
package com.veldafen.guardcloud.resources;

class WJRChooseOrgTabListener implements BaseScrollActivity.TabSelectListener {

	final WJRChooseOrgActivity activity;

	WJRChooseOrgTabListener(WJRChooseOrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int index) {
		// Tab 0 gets the user name or org hint, every other tab the group hint.
		activity.searchInput
				.setHint(index == 0 ? R.string.search_user_name_or_org
						: R.string.user_group_search_hint);
		activity.searchInput.setText("");
		activity.toggleSearch(false);
		activity.searchKeyword = "";
		// Selection returns to select all, with the button text to match, so no choice mode
		// carries over between tabs.
		activity.selectAction = WJRChooseOrgActivity.SelectAction.SELECT_ALL;
		activity.selectButton.setText(R.string.select_all);
		// load the page's data the first time it is shown
		if (index == 0) {
			if (activity.treeListView.getAdapter() == null) {
				activity.startProgress();
				activity.loadChildren(null, true);
			}
		} else if (index == 1) {
			if (activity.personListView.getAdapter() == null) {
				activity.startProgress();
				activity.loadGroups(true);
			}
		}
		// Runs after the reset and load so the button reflects the new tab's state.
		activity.updateCommitButton();
	}
}
