/*
 * Handles a choice in a notice's option dialog. The dialog is dismissed first; then item 0 opens
 * the notice detail screen and item 1 deletes the notice by its id, while other positions do
 * nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.NoticeBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

/**
 * Opens or deletes a notice from its option dialog.
 */
class NoticeItemClickListener implements ItemSelectListener {

    final WJRNoticeListActivity activity;

    final ListDialog dialog;

    final NoticeBean notice;

    NoticeItemClickListener(WJRNoticeListActivity activity, ListDialog dialog, NoticeBean notice) {
        this.activity = activity;
        this.dialog = dialog;
        this.notice = notice;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dialog.dismiss();
        // The switch uses the list position i, so the dialog's item order must match these cases.
        switch (i) {
            case 0:
                NoticeDetailActivity.start32(activity, notice);
                break;
            case 1:
                activity.deleteNotice(notice.getId(), true);
                break;
            default:
                break;
        }
    }

}
