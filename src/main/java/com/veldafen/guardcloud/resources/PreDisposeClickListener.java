/*
 * Click handler that opens CluePreDisposeContentActivity for the detail screen's current clue,
 * with the fixed value 102.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class PreDisposeClickListener implements View.OnClickListener {

    final IllegalReportDetailActivity activity;

    PreDisposeClickListener(IllegalReportDetailActivity a_) {
        activity = a_;
    }

    @Override
    public void onClick(View v) {
        CluePreDisposeContentActivity
            .start(activity, activity.clueId, 102);
    }
}
