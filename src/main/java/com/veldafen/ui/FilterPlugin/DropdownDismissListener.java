/*
 * Runs when the PopupWindow closes. It sets the host window's alpha back to 1, undoing the 0.5
 * that setupWindow applied, and then calls the filter's DismissListener, if one is set, which
 * clears that filter's popup reference.
 */
package com.veldafen.ui.FilterPlugin;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

class DropdownDismissListener implements PopupWindow.OnDismissListener {

    final DropdownPopup popup;

    DropdownDismissListener(DropdownPopup pp) {
        popup = pp;
    }

    @Override
    public void onDismiss() {
        popup.dismiss();
        // Restore the host activity's brightness
        WindowManager.LayoutParams lp = ((Activity) popup.context).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) popup.context).getWindow().setAttributes(lp);
        if(popup.dismissListener != null) {
            popup.dismissListener.onDismiss();
        }
    }

}
