/*
 * Applies notice list filters: tag 17 sets infoType and tag 18 sets readFilter, each from a single
 * picked category's code, and a non-null code restarts loading at page 1.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.ui.FilterPlugin.FilterView;

class NoticeListFilterCallback implements FilterView.FilterViewResultListener {

	final NoticeListActivity activity;

	NoticeListFilterCallback(NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int tag, Object[] value) {
		// Null or empty results keep the current filters.
		if (value == null || value.length == 0) {
			return;
		}

		if (tag == 17) {
			final TaskCategoryBean[] bean = (TaskCategoryBean[]) value;
			if (bean != null && bean.length == 1) {
				activity.infoType = bean[0].getCode();
				if (activity.infoType != null) {
					// Resetting pageNo first keeps the filtered list from starting at a later
					// page.
					activity.pageNo = 1;
					activity.loadPage(activity.pageNo, false);
				}
			}
		} else if (tag == 18) {
			final TaskCategoryBean[] bean = (TaskCategoryBean[]) value;
			if (bean != null && bean.length == 1) {
				activity.readFilter = bean[0].getCode();
				if (activity.readFilter != null) {
					activity.pageNo = 1;
					activity.loadPage(activity.pageNo, false);
				}
			}
		}
	}
}
