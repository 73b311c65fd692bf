/*
 * Dialog button handler for the publish-task screen that only closes the confirm dialog; the
 * stored activity is not used on click.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PublishDismissCallback implements DialogListener {

    final WJRPublishTaskActivity activity;

    final ConfirmDialog dialog;

    PublishDismissCallback(WJRPublishTaskActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
    }

}
