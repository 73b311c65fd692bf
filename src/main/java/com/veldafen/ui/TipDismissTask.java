/*
 * Delayed task that closes an open HtmlTipPopup, skipping the close once the host activity is
 * finishing; the tip's context must be an Activity.
 */
package com.veldafen.ui;

import android.app.Activity;

class TipDismissTask implements Runnable {
    final HtmlTipPopup tip;

    TipDismissTask(HtmlTipPopup tip) {
        this.tip = tip;
    }

    @Override
    public void run() {
        if (tip.popup != null && tip.popup.isShowing()) {
            if (!((Activity) tip.context).isFinishing())
                tip.popup.dismiss();
        }
    }
}
