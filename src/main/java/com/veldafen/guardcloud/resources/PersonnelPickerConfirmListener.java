/*
 * Confirm button of the area picker. It copies the picker's selected area into the household
 * address field, reading the selection before the popup is dismissed.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.dialog.AreaPickerPopup;

class PersonnelPickerConfirmListener implements View.OnClickListener {
    final PersonnelCollectActivity activity;
    final AreaPickerPopup picker;

    PersonnelPickerConfirmListener(PersonnelCollectActivity activity, AreaPickerPopup picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        activity.householdAddressText.setText(picker.getSelectedArea());
        picker.dismiss();
    }
}
