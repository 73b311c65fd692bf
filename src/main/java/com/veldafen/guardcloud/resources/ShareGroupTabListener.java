/*
 * On a tab switch it leaves search mode and clears the keyword, sets the search hint for the new
 * tab, restores the other page from search, and resets the select-all state. If the new tab's list
 * has no adapter yet, its data is loaded, and the confirm button is refreshed last.
 */
package com.veldafen.guardcloud.resources;

class ShareGroupTabListener implements BaseScrollActivity.TabSelectListener {
	final ShareGroupActivity activity;

    ShareGroupTabListener(ShareGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int position) {
		// 切换tab将搜索模式取消
		activity.searchInput.setHint(position == 0 ? R.string.search_user_name : R.string.user_group_search_hint2);
		activity.searchInput.setText("");
		activity.toggleSearch(false);
		activity.searchKeyword = "";
		
		// The other page is restored: tab 0 restores page 1 and tab 1 restores page 0.
		activity.restoreFromSearch(position == 0 ? 1 : 0);
		
		activity.selectState = ShareGroupActivity.SelectState.SELECT_ALL;
		activity.selectButton.setText(R.string.select_all);
		
		// 根据tab位置进行不同操作
		if (position == 0) {
			if (activity.memberListView.getAdapter() == null) {
				activity.startProgress();
				activity.loadMembers(null, true);
			}
		}
		else if (position == 1) {
			if (activity.groupListView.getAdapter() == null) {
				activity.startProgress();
				activity.loadGroups(true);
			}
		}

		activity.updateConfirmButton();
	}
}
