/*
 * Clears RentalAreaFilter's popupWindow when its dropdown is dismissed, letting show open a new
 * popup later.
 */
package com.veldafen.ui.FilterPlugin;

class RentalAreaDismissListener implements DropdownPopup.DismissListener {
    final RentalAreaFilter filter;
    RentalAreaDismissListener(RentalAreaFilter filter){
        this.filter = filter;
    }
    @Override
    public void onDismiss() {
      filter.popupWindow = null;
    }
}
