/*
 * Click handler that opens ClueDisposeDetailActivity through startForResult for the detail
 * screen's clue, with the fixed value 100.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ClueDisposeDetailClickListener implements View.OnClickListener {

    final IllegalReportDetailActivity activity;

    ClueDisposeDetailClickListener(IllegalReportDetailActivity a_) {
        activity = a_;
    }

    @Override
    public void onClick(View v) {
        // clueId is read at click time rather than captured in the constructor.
        ClueDisposeDetailActivity
            .startForResult(activity, activity.clueId, 100);
    }
}
