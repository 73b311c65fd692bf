package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.ClueCheckInfo;

class ClueInfoClickListener implements View.OnClickListener {

    final IllegalReportDetailActivity activity;
    final ClueCheckInfo info;

    ClueInfoClickListener(IllegalReportDetailActivity a_, ClueCheckInfo i_) {
        activity = a_;
        info = i_;
    }

    /**
     * Hands the next screen the clue id plus a string built from info by the mapper.
     */
    @Override
    public void onClick(View v) {
        com.a.a.k mapper = new com.a.a.k();
        String json = mapper.b(info, ClueCheckInfo.class);
        CluePreDisposeContentActivity
            .startWithJson(activity, activity.clueId, json);
    }
}
