/*
 * Confirm button handler that reads the time picker's current value and passes it to the
 * selector's listener; nothing happens when no listener is set.
 */
package com.veldafen.ui;

import android.view.View;

class PopTimeSelectorConfirmListener implements View.OnClickListener {
    final PopTimeSelector selector;

    PopTimeSelectorConfirmListener(PopTimeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (selector.listener != null)
            selector.listener.onTimeSelected(selector.timePicker.getTime());
    }
}
