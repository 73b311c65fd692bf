package com.veldafen.guardcloud.resources;

import android.content.Intent;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

/**
 * "Run in the background" of the home screen's exit dialog: closes the dialog and the home
 * screen and brings up the phone's launcher; the service keeps running, the login stays.
 */
class RunInBackgroundCallback implements DialogListener {

    final MainActivity activity;
    final ConfirmDialog dialog;

    RunInBackgroundCallback(MainActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.finish();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
