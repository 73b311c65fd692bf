/*
 * Handles the action menu for one notice: after dismissing the dialog, option 0 opens the notice
 * detail and option 1 deletes the notice by its id.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.NoticeBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class NoticeListActionDialogListener implements ItemSelectListener {

	final ListDialog dialog;
	final NoticeListActivity activity;
	final NoticeBean notice;

	NoticeListActionDialogListener(NoticeListActivity activity, ListDialog dialog, NoticeBean bean) {
		this.activity = activity;
		this.dialog = dialog;
		this.notice = bean;
	}

	@Override
	public void onItemSelect(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		dialog.dismiss();
		switch (pos) {
		case 0:
			NoticeDetailActivity.start32(activity, notice);
			break;
		case 1:
			activity.deleteNotice(notice.getId(), true);
			break;
		// Any other position only dismisses the dialog.
		default:
			break;
		}
	}
}
