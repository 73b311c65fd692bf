/*
 * Long-pressing a menu row closes the window and drops the menu's reference to it. Returning true
 * marks the long press as consumed, so no item click follows.
 */
package com.veldafen.ui;

import android.view.View;
import android.widget.AdapterView;

class PopupMenuLongClickListener implements AdapterView.OnItemLongClickListener {
    final PopupMenu popup;

    PopupMenuLongClickListener(PopupMenu popup) {
        this.popup = popup;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (popup.popupWindow != null && popup.popupWindow.isShowing()) {
            popup.popupWindow.dismiss();
            popup.popupWindow = null;
        }
        return true;
    }
}
