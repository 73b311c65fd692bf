/*
 * Clears MassUserFilter's popup when the dropdown opened by show() closes, so show() can open
 * another.
 */
package com.veldafen.ui.FilterPlugin;

class MassUserDismissListener implements DropdownPopup.DismissListener {

    final MassUserFilter owner;

    MassUserDismissListener(MassUserFilter filter) {
        owner = filter;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }
}
