/*
 * Clears CategoryFilter's popup reference when the dropdown opened by show() closes, so the next
 * show() can build another.
 */
package com.veldafen.ui.FilterPlugin;

class CategoryDismissListener implements DropdownPopup.DismissListener {

    final CategoryFilter owner;

    CategoryDismissListener(CategoryFilter filter) {
        owner = filter;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }
}
