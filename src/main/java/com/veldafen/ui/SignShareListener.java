/*
 * Share button handler that closes the popup, restoring the activity's alpha, then starts
 * ShareActivity from the popup's activity with arguments 1 and 0.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.guardcloud.resources.ShareActivity;

class SignShareListener implements View.OnClickListener {
    final SignResultPopup popup;

    SignShareListener(SignResultPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        ShareActivity.startShare(popup.activity, 1, 0);
    }
}
