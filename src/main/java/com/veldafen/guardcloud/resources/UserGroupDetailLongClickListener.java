/*
 * Long-click handler for a member row that opens the delete member popup for that row's user.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.GroupUserDetail;

class UserGroupDetailLongClickListener implements View.OnLongClickListener {

	final UserGroupDetail.GroupUserAdapter holder;

	final GroupUserDetail user;

	UserGroupDetailLongClickListener(UserGroupDetail.GroupUserAdapter holder,
			GroupUserDetail user) {
		this.holder = holder;
		this.user = user;
	}

	@Override
	public boolean onLongClick(View view) {
		holder.outer.showDeleteMemberPopup(user);
		// False leaves the long click unconsumed, so the framework still treats it as unhandled.
		return false;
	}
}
