/*
 * Click handler for the date picker's confirm control on the publish-task screen. It closes the
 * popup, then uses viewId, the layout that opened the picker, to choose which text field and
 * activity field get the picked value. Changing the start or end time recomputes the recommended
 * score.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.DatePickerPopup;

/**
 * Writes the picked date into the field that opened the picker.
 */
class DateTimePickClickListener implements View.OnClickListener {

    final WJRPublishTaskActivity activity;

    final DatePickerPopup dialog;

    final int viewId;

    DateTimePickClickListener(WJRPublishTaskActivity activity, DatePickerPopup dialog,
            int viewId) {
        this.activity = activity;
        this.dialog = dialog;
        this.viewId = viewId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String value = dialog.getSelectedDate();
        // A viewId other than these four layouts only closes the popup.
        if (viewId == R.id.start_time_layout) {
            activity.startTimeText.setText(value);
            activity.startTime = value;
            activity.updateRecommendedScore(activity.source);
        } else if (viewId == R.id.end_time_layout) {
            activity.endTimeText.setText(value);
            activity.endTime = value;
            // A non-empty end time also becomes the end report time, so the report end follows the
            // task end until it is picked through its own row.
            if (!StringUtils.isEmpty(activity.endTime)) {
                activity.endReportTime = activity.endTime;
                activity.endReportTimeText.setText(value);
            }
            activity.updateRecommendedScore(activity.source);
        } else if (viewId == R.id.start_report_layout) {
            activity.startReportTimeText.setText(value);
            activity.startReportTime = value;
        } else if (viewId == R.id.end_report_layout) {
            activity.endReportTimeText.setText(value);
            activity.endReportTime = value;
        }
    }

}
