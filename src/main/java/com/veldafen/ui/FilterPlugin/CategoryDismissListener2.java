/*
 * Clears CategoryFilter's popup reference when a dropdown opened by setItems closes, so a later
 * call can open another.
 */
package com.veldafen.ui.FilterPlugin;

class CategoryDismissListener2 implements DropdownPopup.DismissListener {

    final CategoryFilter owner;

    CategoryDismissListener2(CategoryFilter filter) {
        owner = filter;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }
}
