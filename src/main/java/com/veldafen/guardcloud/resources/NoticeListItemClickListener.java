/*
 * Handles a notice row tap: an unread notice opens its detail, is marked read locally and is
 * reported through markAsRead, while a read notice shows the action menu.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.NoticeBean;

class NoticeListItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeListActivity activity;

	NoticeListItemClickListener(NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// the list has a header row, so shift to the data index
		position = position - 1;
		// Out-of-range positions are ignored, such as the header at 0, which becomes -1.
		if (position < 0 || position >= activity.notices.size()) {
			return;
		}

		// Read values other than 0 and 1 fall through with no action.
		if (((NoticeBean) activity.notices.get(position)).getRead() == 0) {
			NoticeDetailActivity.start32(activity, (NoticeBean) activity.notices.get(position));
			((NoticeBean) activity.notices.get(position)).setRead(1);
			activity.adapter.notifyDataSetChanged();
			activity.markAsRead((NoticeBean) activity.notices.get(position), false);
		} else if (((NoticeBean) activity.notices.get(position)).getRead() == 1) {
			activity.showNoticeMenu(activity, (NoticeBean) activity.notices.get(position));
		}
	}
}
