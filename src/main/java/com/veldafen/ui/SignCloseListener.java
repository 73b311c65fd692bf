/*
 * Close button handler that dismisses the sign result popup, which also restores the window alpha.
 */
package com.veldafen.ui;

import android.view.View;

class SignCloseListener implements View.OnClickListener {
    final SignResultPopup popup;

    SignCloseListener(SignResultPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
