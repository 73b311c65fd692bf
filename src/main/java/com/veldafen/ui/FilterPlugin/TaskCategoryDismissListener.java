/*
 * Sets the popup field of the given TaskCategoryFilter2 to null when that filter's dropdown is
 * dismissed.
 */
package com.veldafen.ui.FilterPlugin;

class TaskCategoryDismissListener implements DropdownPopup.DismissListener {
    final TaskCategoryFilter2 filter;
    TaskCategoryDismissListener(TaskCategoryFilter2 filter){
        this.filter = filter;
    }
    @Override
    public void onDismiss() {
      filter.popup = null;
    }
}
