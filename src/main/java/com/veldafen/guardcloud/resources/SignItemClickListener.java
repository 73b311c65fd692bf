/*
 * Click listener that passes its fixed viewId and tag, plus the id of the view actually clicked,
 * to the activity's onChildClick, so one handler there serves many child views.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class SignItemClickListener implements View.OnClickListener {
    final int viewId;
    final Object tag;
    final WantSignActivity activity;
    SignItemClickListener(WantSignActivity activity, int viewId, Object tag) {
        this.activity = activity;
        this.viewId = viewId;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        activity.onChildClick(viewId, v.getId(), tag); // 处理各控件点击
    }
}
