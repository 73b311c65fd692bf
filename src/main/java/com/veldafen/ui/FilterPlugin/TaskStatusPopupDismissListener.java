/*
 * Clears TaskStatusFilter's popup when a dropdown opened by setItems closes, so a new one can
 * open.
 */
package com.veldafen.ui.FilterPlugin;

class TaskStatusPopupDismissListener implements DropdownPopup.DismissListener {

    final TaskStatusFilter owner;

    TaskStatusPopupDismissListener(TaskStatusFilter filter) {
        owner = filter;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }
}
