/*
 * Clears the filter's popup field when the popup closes, so the next setItems call builds and
 * shows a new popup.
 */
package com.veldafen.ui.FilterPlugin;

/**
 * 描述：关闭监听器
 */
class OnlineUserDismissListener2 implements DropdownPopup.DismissListener {

    final OnlineUserFilter2 owner;

    OnlineUserDismissListener2(OnlineUserFilter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }

}
