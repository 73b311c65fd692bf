/*
 * Click handler that opens LoginActivity from the registration result screen and finishes that
 * screen, so pressing back does not return to it.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.view.View;

class RegisterResultLoginClickListener implements View.OnClickListener {
    final RegisterResultShow activity;

    RegisterResultLoginClickListener(RegisterResultShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
