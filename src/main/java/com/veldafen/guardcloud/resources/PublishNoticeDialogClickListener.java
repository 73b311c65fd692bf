/*
 * Takes the date chosen in a DatePickerPopup on the notice form, stores it as publishTime and
 * shows it in publishTimeText. The popup is dismissed first, and its selected date is read
 * afterwards.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.dialog.DatePickerPopup;

class PublishNoticeDialogClickListener implements View.OnClickListener {
    final DatePickerPopup dialog;
    final PublishNoticeActivity activity;

    PublishNoticeDialogClickListener(PublishNoticeActivity context, DatePickerPopup dialog) {
        this.activity = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.publishTime = dialog.getSelectedDate();
        activity.publishTimeText.setText(activity.publishTime);
    }
}
