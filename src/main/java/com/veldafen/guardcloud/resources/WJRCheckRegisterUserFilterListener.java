/*
 * Filter result handler that, for request code 21 with exactly one TaskCategoryBean, takes its
 * code as the list status and reloads from page 1 when that code is non-empty.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.util.StringUtils;

class WJRCheckRegisterUserFilterListener implements FilterView.FilterViewResultListener {

	final WJRCheckRegisterUserList list;

	WJRCheckRegisterUserFilterListener(WJRCheckRegisterUserList list) {
		this.list = list;
	}

	@Override
	public void onResult(int requestCode, Object[] result) {
		// Null or empty results are ignored.
		if (result == null || result.length == 0) {
			return;
		}
		// 21 is the task category filter
		if (requestCode == 21) {
			// The cast needs an array created as TaskCategoryBean[]; a plain Object[] would throw
			// ClassCastException.
			TaskCategoryBean[] filters = (TaskCategoryBean[]) result;
			if (filters != null && filters.length == 1) {
				list.status = filters[0].getCode();
				// The status is stored even when empty, but then no reload follows.
				if (!StringUtils.isEmpty(list.status)) {
					list.page = 1;
					list.loadList(list.page, list.pageSize,
							list.status, true);
				}
			}
		}
	}
}
