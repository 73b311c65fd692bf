/*
 * Clears TaskStatusFilter's popup when the dropdown opened by show() closes, so another can open.
 */
package com.veldafen.ui.FilterPlugin;

class TaskStatusDismissListener implements DropdownPopup.DismissListener {

    final TaskStatusFilter owner;

    TaskStatusDismissListener(TaskStatusFilter filter) {
        owner = filter;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }
}
