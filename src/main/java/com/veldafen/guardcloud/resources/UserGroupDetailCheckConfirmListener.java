/*
 * Popup confirm that checks one member, cycles the screen's select mode, redraws the list and
 * closes the popup.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.GroupUserDetail;

class UserGroupDetailCheckConfirmListener implements View.OnClickListener {

	final UserGroupDetail detail;

	final GroupUserDetail user;

	UserGroupDetailCheckConfirmListener(UserGroupDetail detail,
			GroupUserDetail user) {
		this.detail = detail;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		// Checked before cycleSelectMode so the member is already selected when the mode changes.
		user.setCheck(true);
		detail.cycleSelectMode();
		detail.adapter.notifyDataSetChanged();
		detail.popupWindow.dismiss();
	}
}
