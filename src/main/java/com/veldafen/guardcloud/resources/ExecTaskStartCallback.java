package com.veldafen.guardcloud.resources;

import com.veldafen.logic.UserSession;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ExecTaskStartCallback implements DialogListener {

    final ExecTaskActivity activity;
    final ConfirmDialog callback;
    final int position;
    final boolean flag;

    ExecTaskStartCallback(ExecTaskActivity execTaskActivity, ConfirmDialog confirmDialog, int position2, boolean flag2) {
        activity = execTaskActivity;
        callback = confirmDialog;
        position = position2;
        flag = flag2;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        // The started flag is stored before checkRangeAndStart, so it stays set even if the task call
        // fails.
        UserSession.getInstance(activity).setTaskStarted(true);
        activity.checkRangeAndStart(position, flag);
    }
}
