/*
 * Clear button handler that reports an empty string as the selected time to the selector's
 * listener, if one is set.
 */
package com.veldafen.ui;

import android.view.View;

class PopTimeSelectorClearListener implements View.OnClickListener {
    final PopTimeSelector selector;

    PopTimeSelectorClearListener(PopTimeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (selector.listener != null)
            selector.listener.onTimeSelected("");
    }
}
