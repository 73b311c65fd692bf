/*
 * Forwards a click on a row's child view to IllegalReportDetailActivity.onChildClick, with the
 * captured position, the clicked view's id and the captured tag.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ReportViewClickListener implements View.OnClickListener{

    final IllegalReportDetailActivity activity;
    final int position;
    final Object tag;

    ReportViewClickListener(IllegalReportDetailActivity a_, int pos_, Object t_) {
        activity = a_;
        position = pos_;
        tag = t_;
    }

    @Override
    public void onClick(View v) {
        activity.onChildClick(position, v.getId(), tag);
    }
}
