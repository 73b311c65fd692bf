/*
 * Applies a category picked from a ListDialog on the notice form. The dialog closes, the matching
 * label is shown in noticeTypeText, and the cfgValue of the item at the same position becomes
 * noticeCategory, which is then logged.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class PublishNoticeCategorySelectListener implements ItemSelectListener {
    final ListDialog dialog;
    final String[] labels;
    final PublishNoticeActivity activity;
    /**
     * A raw List whose entries must be ConstantBean and must line up index for index with labels.
     * For position 2, labels[2] is shown and the cfgValue of items.get(2) is stored.
     */
    final List items;

    PublishNoticeCategorySelectListener(PublishNoticeActivity context,
                                        ListDialog dialog,
                                        String[] labels,
                                        List items) {
        this.activity = context;
        this.dialog = dialog;
        this.labels = labels;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.dismiss();
        activity.noticeTypeText.setText(labels[position]);
        activity.noticeCategory = ((ConstantBean) items.get(position)).getCfgValue();
        StringUtils.logDebug(PublishNoticeActivity.TAG, "the select category key ========= " + activity.noticeCategory);
    }
}
