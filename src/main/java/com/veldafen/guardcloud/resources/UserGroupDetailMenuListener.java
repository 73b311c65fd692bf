/*
 * Menu handler for the group detail screen: item 0 toggles search and swaps the right menu layout
 * for tvRightText, item 1 requests deleting the group, other items do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.PopupMenu;

class UserGroupDetailMenuListener implements PopupMenu.PopupItemClickListener {

	final UserGroupDetail detail;

	UserGroupDetailMenuListener(UserGroupDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position == 0) {
			detail.toggleSearch();
			detail.tvRightText.setVisibility(View.VISIBLE);
			detail.rightMenuLayout.setVisibility(View.GONE);
		} else if (position == 1) {
			detail.requestDeleteGroup();
		}
	}
}
