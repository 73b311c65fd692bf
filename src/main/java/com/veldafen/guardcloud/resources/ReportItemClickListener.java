/*
 * Click listener that reports its captured row position and item to IllegalReportDetailActivity
 * through onValueChanged, with the fixed third argument 1.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ReportItemClickListener implements View.OnClickListener {

    final IllegalReportDetailActivity activity;
    final int position;
    final Object item;

    ReportItemClickListener(IllegalReportDetailActivity a_, int pos_, Object i_) {
        activity = a_;
        position = pos_;
        item = i_;
    }

    @Override
    public void onClick(View v) {
        activity.onValueChanged(position, item, 1);
    }
}
