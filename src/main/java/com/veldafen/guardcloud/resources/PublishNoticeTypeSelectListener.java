/*
 * Applies a publish type picked from a ListDialog. The label is shown, the matching ConstantBean's
 * cfgValue becomes contentType, and the form switches between two layouts based on that value.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class PublishNoticeTypeSelectListener implements ItemSelectListener {
    final ListDialog dialog;
    final String[] labels;
    final PublishNoticeActivity activity;
    final List items;

    PublishNoticeTypeSelectListener(PublishNoticeActivity context,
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
        activity.publishTypeText.setText(labels[position]);
        activity.contentType = ((ConstantBean) items.get(position)).getCfgValue();

        // Only the value "0" selects the content layout with the media grid shown; every other
        // value relabels the field for a URL and hides the grid. contentType must not be null
        // here, or equals throws NullPointerException.
        if (activity.contentType.equals("0")) {
            activity.contentText.setText(R.string.txt_content);
            activity.summaryInput.setHint(R.string.txt_summary_notice_content);
            activity.mediaGrid.setVisibility(View.VISIBLE);
        } else {
            activity.contentText.setText(R.string.url);
            activity.summaryInput.setHint(R.string.please_input_url);
            activity.mediaGrid.setVisibility(View.GONE);
        }
    }
}
