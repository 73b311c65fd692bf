package com.veldafen.ui.FilterPlugin;

/**
 * 描述：关闭监听器
 */
class TaskCategoryDismissListener2 implements DropdownPopup.DismissListener {

    /**
     * Clears the filter's popup reference on any dismissal, so a later show or setItems builds a
     * new popup.
     */
    final TaskCategoryFilter2 owner;

    TaskCategoryDismissListener2(TaskCategoryFilter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.popup = null;
    }

}
