/*
 * Clears the owning TaskCategoryFilter's popupWindow field when its dropdown closes.
 */
package com.veldafen.ui.FilterPlugin;

class OwnerResetDismissListener2 implements DropdownPopup.DismissListener {

    final TaskCategoryFilter owner;

    OwnerResetDismissListener2(TaskCategoryFilter filter) {
        owner = filter;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
    }
}
