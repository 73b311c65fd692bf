/*
 * Click handler that hides the hint view of the ActiveAccountActivity it was built with, using
 * GONE so the view no longer takes layout space.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ActiveAccountHideListener implements View.OnClickListener {
    final ActiveAccountActivity activity;

    ActiveAccountHideListener(ActiveAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hintView.setVisibility(View.GONE);
    }
}
