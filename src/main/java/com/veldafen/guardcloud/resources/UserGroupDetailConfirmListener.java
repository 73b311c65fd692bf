/*
 * Popup confirm that removes one member from the group through removeMember and then closes the
 * popup.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.GroupUserDetail;

class UserGroupDetailConfirmListener implements View.OnClickListener {

	final UserGroupDetail detail;

	final GroupUserDetail user;

	UserGroupDetailConfirmListener(UserGroupDetail detail, GroupUserDetail user) {
		this.detail = detail;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		detail.removeMember(user);
		detail.popupWindow.dismiss();
	}
}
