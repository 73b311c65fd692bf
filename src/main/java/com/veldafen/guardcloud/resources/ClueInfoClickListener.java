/*
 * Opens CluePreDisposeContentActivity for the current clue, handing it the ClueCheckInfo captured
 * when the listener was built.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.google.gson.Gson;
import com.veldafen.bean.ClueCheckInfo;

class ClueInfoClickListener implements View.OnClickListener {

    final IllegalReportDetailActivity activity;
    final ClueCheckInfo info;

    ClueInfoClickListener(IllegalReportDetailActivity a_, ClueCheckInfo i_) {
        activity = a_;
        info = i_;
    }

    @Override
    public void onClick(View v) {
        Gson mapper = new Gson();
        // Gson turns the object into a JSON string against its declared class, so it can travel to
        // the next screen as plain text together with the clue id.
        String json = mapper.toJson(info, ClueCheckInfo.class);
        CluePreDisposeContentActivity
            .startWithJson(activity, activity.clueId, json);
    }
}
