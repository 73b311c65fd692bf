/*
 * Copies the area chosen in an AreaPickerPopup into the tenant form when the popup's button is
 * clicked. The value is stored in nativePlace, shown in hjszdText, and then the popup is closed.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.AreaPickerPopup;

class AddRentalHouseTenantLocationClickListener implements View.OnClickListener {
    final AreaPickerPopup dialog;
    final AddRentalHouseTenantActivity activity;

    AddRentalHouseTenantLocationClickListener(AddRentalHouseTenantActivity context, AreaPickerPopup dialog) {
        this.activity = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StringUtils.logDebug("AddRentalHouseTenantActivity", " the pick location == " + dialog.getSelectedArea());
        // nativePlace is assigned before hjszdText is set, so the text view shows exactly the
        // stored value.
        activity.nativePlace = dialog.getSelectedArea();
        activity.hjszdText.setText(activity.nativePlace);
        dialog.dismiss();
    }
}
