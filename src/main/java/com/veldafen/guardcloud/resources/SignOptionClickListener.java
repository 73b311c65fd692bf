/*
 * Click listener bound to one viewId and tag: each click calls onChildClick with them and with the
 * clicked view's own id, which lets the activity tell apart the child controls within one item.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Same forwarding as SignItemClickListener; both go to onChildClick.
 */
class SignOptionClickListener implements View.OnClickListener {
    final int viewId;
    final Object tag;
    final WantSignActivity activity;
    SignOptionClickListener(WantSignActivity activity, int viewId, Object tag) {
        this.activity = activity;
        this.viewId = viewId;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        activity.onChildClick(viewId, v.getId(), tag); // 处理各控件点击
    }
}
