/*
 * Forwards a click to the sign-history screen's onChildClick, passing the request code and payload
 * fixed at construction together with the clicked view's id.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class SignHistoryClickListener implements View.OnClickListener {

    final SignHistoryListActivity activity;
    final int requestCode;
    final Object payload;

    SignHistoryClickListener(SignHistoryListActivity activity, int requestCode, Object payload) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        activity.onChildClick(requestCode, v.getId(), payload);
    }
}
