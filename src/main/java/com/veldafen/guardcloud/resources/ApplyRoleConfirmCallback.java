/*
 * Confirm button handler for the role application dialog: it closes the dialog, then hands the
 * RegisterBean captured at construction to the activity's requestRegister, so the bean sent is the
 * one given when the dialog was set up.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.RegisterBean;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ApplyRoleConfirmCallback implements DialogListener {
    final RegisterBean bean;
    final ConfirmDialog callback;
    final ApplyFZRoleActivity activity;
    ApplyRoleConfirmCallback(ApplyFZRoleActivity activity, ConfirmDialog callback, RegisterBean bean) {
        this.activity = activity;
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void onClick() {
        callback.dismiss();
        activity.requestRegister(bean);
    }
}
