/*
 * Confirm action that closes the activity's confirmDialog, clears that field, and passes the built
 * text and the notice bean to submitReport.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.PublishNoticeBean;
import com.veldafen.dialog.DialogListener;

class PublishNoticeSubmitListener implements DialogListener {
    final StringBuilder builder;
    final PublishNoticeBean bean;
    final PublishNoticeActivity activity;

    PublishNoticeSubmitListener(PublishNoticeActivity context,
                                StringBuilder builder,
                                PublishNoticeBean bean) {
        this.activity = context;
        this.builder = builder;
        this.bean = bean;
    }

    @Override
    public void onClick() {
        activity.confirmDialog.dismissDialog();
        activity.confirmDialog = null;
        // builder is read at click time, so any text appended to it after this listener was
        // created is included.
        activity.submitReport(builder.toString(), bean);
    }
}
