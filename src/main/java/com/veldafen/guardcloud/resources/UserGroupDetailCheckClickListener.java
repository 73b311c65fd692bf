/*
 * Toggles the check state of one group member row while the screen is in any select mode other
 * than NORMAL, then refreshes the adapter and the screen's selection state.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.GroupUserDetail;

class UserGroupDetailCheckClickListener implements View.OnClickListener {

	final UserGroupDetail.GroupUserAdapter holder;

	final int position;

	final CheckBox checkBox;

	final GroupUserDetail user;

	UserGroupDetailCheckClickListener(UserGroupDetail.GroupUserAdapter holder,
			int position, CheckBox checkBox, GroupUserDetail user) {
		this.holder = holder;
		this.position = position;
		this.checkBox = checkBox;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		GroupUserDetail tmp = (GroupUserDetail) holder.outer.adapter
				.getItem(position);
		// The adapter item at position is only a null check; the flag flipped is the captured
		// user.
		if (tmp != null && holder.outer.mode != UserGroupDetail.SelectMode.NORMAL) {
			// The box is set before the flag flips, so both end as the negation of the old value:
			// an unchecked user gets a checked box, then setCheck(true).
			checkBox.setChecked(!user.isCheck());
			user.setCheck(!user.isCheck() ? true : false);
			holder.outer.adapter.notifyDataSetChanged();
			holder.outer.updateSelectState();
		}
	}
}
