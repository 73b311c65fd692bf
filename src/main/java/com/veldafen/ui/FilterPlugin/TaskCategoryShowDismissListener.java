package com.veldafen.ui.FilterPlugin;

/**
 * Drops the filter's popup once it closes, so the next show builds a new one.
 */
class TaskCategoryShowDismissListener implements DropdownPopup.DismissListener {
    final TaskCategoryFilter filter;

    TaskCategoryShowDismissListener(TaskCategoryFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onDismiss() {
        filter.popupWindow = null;
    }
}
