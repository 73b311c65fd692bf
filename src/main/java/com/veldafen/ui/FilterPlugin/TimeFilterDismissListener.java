/*
 * Clears TimeFilter's popup reference when its dropdown closes, so show() builds another.
 */
package com.veldafen.ui.FilterPlugin;

class TimeFilterDismissListener implements DropdownPopup.DismissListener {

    final TimeFilter owner;

    TimeFilterDismissListener(TimeFilter filter) {
        owner = filter;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }
}
