/*
 * Confirm button of the date picker on the tenant form. It logs the picked date, stores and shows
 * it when the field is the enter-house time, and dismisses the picker in every case.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.DatePickerPopup;

/**
 * 录入时间控件
 */
class RentalTimePickClickListener implements View.OnClickListener {
    final AddRentalHouseTenantActivity activity;
    final DatePickerPopup datePicker;
    final int fieldId;

    RentalTimePickClickListener(AddRentalHouseTenantActivity activity, DatePickerPopup datePicker, int fieldId) {
        this.activity = activity;
        this.datePicker = datePicker;
        this.fieldId = fieldId;
    }

    @Override
    public void onClick(View view) {
        StringUtils.log("AddRentalHouseTenantActivity", "the pick time == " + datePicker.getSelectedDate());
        int id = fieldId;
        // Any other field id falls through to the dismiss without changing a date.
        if (id == R.id.enter_house_time) {
            activity.enterDate = datePicker.getSelectedDate();
            activity.homeIntoTimeText.setText(activity.enterDate);
        }
        datePicker.dismiss();
    }
}
