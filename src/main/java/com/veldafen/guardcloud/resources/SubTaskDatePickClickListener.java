/*
 * Confirm handler for the date picker on the sub-task status screen: it copies the picker's
 * selected date into the activity's end or start time field, shows it in the matching text view,
 * then dismisses the picker.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.DatePickerPopup;

class SubTaskDatePickClickListener implements View.OnClickListener {

    final SubTaskStatusDetailActivity activity;
    final DatePickerPopup picker;
    final boolean isEndTime;

    SubTaskDatePickClickListener(SubTaskStatusDetailActivity activity, DatePickerPopup picker,
            boolean isEndTime) {
        this.activity = activity;
        this.picker = picker;
        this.isEndTime = isEndTime;
    }

    @Override
    public void onClick(View v) {
        StringUtils.log("TaskDetailActivity",
                "the pick time == " + picker.getSelectedDate());
        // isEndTime, fixed at construction, lets one class serve both the exit-time and start-time
        // pickers.
        if (isEndTime) {
            activity.endTimeString = picker.getSelectedDate();
            activity.signExitTimeText.setText(activity.endTimeString);
        } else {
            activity.startTimeString = picker.getSelectedDate();
            activity.signStartTimeText.setText(activity.startTimeString);
        }
        picker.dismiss();
    }
}
