package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Sends a click to onValueChanged with the bound action id and item, and a fixed 1 as the last
 * argument.
 */
class RentalManagerActionClickListener implements View.OnClickListener {
    final RentalManagerDetailActivity this$0;
    final int val$actionId;
    final Object val$item;

    RentalManagerActionClickListener(RentalManagerDetailActivity this$0, int actionId, Object item) {
        this.this$0 = this$0;
        val$actionId = actionId;
        val$item = item;
    }

    @Override
    public void onClick(View v) {
        this.this$0.onValueChanged(val$actionId, val$item, 1);
    }
}
