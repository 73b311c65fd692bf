/*
 * Nulls RentalAreaFilter's popupWindow when the popup opened by setItems closes, so setItems can
 * open another.
 */
package com.veldafen.ui.FilterPlugin;

class RentalAreaSetDismissListener implements DropdownPopup.DismissListener {
    final RentalAreaFilter filter;
    RentalAreaSetDismissListener(RentalAreaFilter filter){
        this.filter = filter;
    }
    @Override
    public void onDismiss() {
      filter.popupWindow = null;
    }
}
