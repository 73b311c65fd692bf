/*
 * Click handler that passes every click straight to CurrentRecordActivity.handleExit.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class RecordToggleClickListener implements View.OnClickListener {

    final CurrentRecordActivity activity;

    RecordToggleClickListener(CurrentRecordActivity currentRecordActivity) {
        activity = currentRecordActivity;
    }

    @Override
    public void onClick(View v) {
        activity.handleExit();
    }
}
