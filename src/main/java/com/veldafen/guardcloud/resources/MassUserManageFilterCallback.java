/*
 * Applies filter results on the mass user screen; tag 19 carries users and tag 20 a group
 * category, and only a single pick is applied.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.util.StringUtils;

class MassUserManageFilterCallback implements FilterView.FilterViewResultListener {

	final MassUserManage manage;

	MassUserManageFilterCallback(MassUserManage manage) {
		this.manage = manage;
	}

	@Override
	public void onResult(int tag, Object[] values) {
		// Null or empty results leave the current filter untouched.
		if (values == null || values.length == 0) {
			return;
		}

		if (tag == 19) {
			final OnlineUser[] users = (OnlineUser[]) values;
			if (users != null && users.length == 1) {
				manage.selectedUserId = users[0].getId();
				manage.reloadList(true);
			}
		} else if (tag == 20) {
			final TaskCategoryBean[] bean = (TaskCategoryBean[]) values;
			if (bean != null && bean.length == 1) {
				// The group code is stored even when empty, but the list reloads only for a
				// non-empty code.
				manage.selectedGroupName = bean[0].getCode();
				if (!StringUtils.isEmpty(manage.selectedGroupName)) {
					manage.reloadList(true);
				}
			}
		}
	}
}
