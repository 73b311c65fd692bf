/*
 * Clears MassUserFilter's popup when a dropdown opened by setItems closes, so another can open.
 */
package com.veldafen.ui.FilterPlugin;

class MassUserDismissListener2 implements DropdownPopup.DismissListener {

    final MassUserFilter owner;

    MassUserDismissListener2(MassUserFilter filter) {
        owner = filter;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }
}
