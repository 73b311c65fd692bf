/*
 * Starts a login by building a new LoginTask, an inner class of SessionLoginView, with the trimmed
 * username and password text, and executing it with an empty Map array.
 */
package com.veldafen.ui;

import android.view.View;

import java.util.Map;

class LoginClickListener implements View.OnClickListener {
    final SessionLoginView sessionView;

    LoginClickListener(SessionLoginView sessionView) {
        this.sessionView = sessionView;
    }

    @Override
    public void onClick(View v) {

        sessionView.new LoginTask(sessionView.context,
                sessionView.usernameInput.getText().toString().trim(),
                sessionView.passwordInput.getText().toString().trim()).execute(new Map[0]);
    }
}
