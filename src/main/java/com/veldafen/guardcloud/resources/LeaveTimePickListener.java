/*
 * Confirm handler for a date picker popup on the tenant-leave screen: it logs the picked date,
 * stores it as the leave time when bound to the leave_house_time view, then closes the popup.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.dialog.DatePickerPopup;

class LeaveTimePickListener implements View.OnClickListener {
    final RentalHouseTenantLeaveACtivity this$0;
    final DatePickerPopup val$timePicker;
    final int val$viewId;

    LeaveTimePickListener(RentalHouseTenantLeaveACtivity this$0, DatePickerPopup datePickerPopup, int viewId) {
        this.this$0 = this$0;
        val$timePicker = datePickerPopup;
        val$viewId = viewId;
    }

    @Override
    public void onClick(View v) {
        com.veldafen.util.StringUtils.log("BaseActivity", "the pick time == " + val$timePicker.getSelectedDate());
        if (val$viewId == R.id.leave_house_time) {
            this.this$0.leaveTime = val$timePicker.getSelectedDate();
            this.this$0.leaveTimeText.setText(this.this$0.leaveTime);
        }
        // Dismiss runs for every view id, so the popup closes even when no field was updated.
        val$timePicker.dismiss();
    }
}
