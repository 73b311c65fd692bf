/*
 * Click handler bound to one custom group row; it reaches the owning screen through the adapter's
 * manage field and opens that group's detail.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.UserCustomGroup;

class MassUserManageGroupClickListener implements View.OnClickListener {

	final UserCustomGroup group;

	final MassUserManage.CustomGroupAdapter adapter;

	MassUserManageGroupClickListener(MassUserManage.CustomGroupAdapter adapter, UserCustomGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		adapter.manage.openGroupDetail(group);
	}
}
