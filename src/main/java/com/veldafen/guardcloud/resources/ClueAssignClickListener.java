/*
 * Click handler that opens ClueAssignActivity for the detail screen's clue, passing the fixed
 * value 103.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ClueAssignClickListener implements View.OnClickListener {

    final IllegalReportDetailActivity activity;

    ClueAssignClickListener(IllegalReportDetailActivity a_) {
        activity = a_;
    }

    @Override
    public void onClick(View v) {
        // clueId is read at click time, so a clue id the activity sets later is picked up.
        ClueAssignActivity.start10(activity, activity.clueId, 103);
    }
}
