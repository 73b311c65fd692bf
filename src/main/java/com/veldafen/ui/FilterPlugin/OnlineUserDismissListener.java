/*
 * Clears OnlineUserFilter's popupWindow when the dropdown closes, so the next setItems call builds
 * a new popup.
 */
package com.veldafen.ui.FilterPlugin;

class OnlineUserDismissListener implements DropdownPopup.DismissListener {
    final OnlineUserFilter filter;
    OnlineUserDismissListener(OnlineUserFilter filter){
        this.filter = filter;
    }
    @Override
    public void onDismiss() {
      filter.popupWindow = null;
    }
}
