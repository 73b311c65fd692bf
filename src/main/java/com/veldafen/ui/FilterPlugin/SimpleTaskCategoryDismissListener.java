/*
 * Nulls SimpleTaskCategoryFilter's popupWindow once its dropdown is dismissed, so the next
 * setItems call opens a fresh popup.
 */
package com.veldafen.ui.FilterPlugin;

class SimpleTaskCategoryDismissListener implements DropdownPopup.DismissListener {
    final SimpleTaskCategoryFilter filter;
    SimpleTaskCategoryDismissListener(SimpleTaskCategoryFilter filter){
        this.filter = filter;
    }
    @Override
    public void onDismiss() {
      filter.popupWindow = null;
    }
}
