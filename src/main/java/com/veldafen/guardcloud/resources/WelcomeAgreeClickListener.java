/*
 * Agree button handler on the welcome screen: it marks a login as pending, then calls
 * showEnvDialog.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class WelcomeAgreeClickListener implements View.OnClickListener {
    final Welcome activity;
    WelcomeAgreeClickListener(Welcome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginPending = true;
        activity.showEnvDialog();
    }
}
