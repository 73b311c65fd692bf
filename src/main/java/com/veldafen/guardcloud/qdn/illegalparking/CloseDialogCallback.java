/*
 * On confirm, dismisses its ConfirmDialog and then passes the positive_close id with the
 * activity's current illegalParkBean to onclickEvent, so the same handler runs as for that id.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;
import com.veldafen.guardcloud.resources.R;

class CloseDialogCallback implements DialogListener {
    final IllegalParkingActivity activity;
    final ConfirmDialog dialog;
    
    CloseDialogCallback(IllegalParkingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.onclickEvent(R.id.positive_close, activity.illegalParkBean);
    }
}
