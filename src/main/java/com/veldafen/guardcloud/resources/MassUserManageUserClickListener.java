/*
 * Click handler bound to one registered-user row; it reaches the owning screen through the
 * adapter's manage field and opens that user's detail.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RegisterUserInfo;

class MassUserManageUserClickListener implements View.OnClickListener {

	final RegisterUserInfo user;

	final MassUserManage.RegisterUserAdapter adapter;

	MassUserManageUserClickListener(MassUserManage.RegisterUserAdapter adapter, RegisterUserInfo info) {
		this.adapter = adapter;
		user = info;
	}

	@Override
	public void onClick(View v) {
		adapter.manage.openUserDetail(user);
	}
}
