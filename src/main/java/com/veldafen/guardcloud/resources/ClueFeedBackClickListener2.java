/*
 * Click handler that opens ClueFeedBackActivity for the detail screen's clue, with the fixed value
 * 101.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ClueFeedBackClickListener2 implements View.OnClickListener {

    final IllegalReportDetailActivity activity;

    ClueFeedBackClickListener2(IllegalReportDetailActivity a_) {
        activity = a_;
    }

    @Override
    public void onClick(View v) {
        // clueId is read from the activity on each click, not stored in this listener.
        ClueFeedBackActivity
            .start(activity, activity.clueId, 101);
    }
}
