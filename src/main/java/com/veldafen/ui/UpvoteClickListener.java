/*
 * Passes the dialog's stored userId to its listener's onUpvote when a listener is set. The dialog
 * stays open after the tap.
 */
package com.veldafen.ui;

import android.view.View;

class UpvoteClickListener implements View.OnClickListener {
    final UpvoteDialog dialog;

    UpvoteClickListener(UpvoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog.listener != null) {
            this.dialog.listener.onUpvote(this.dialog.userId);
        }
    }
}
