package com.time;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the wheel-picker library's date-time picker under its other name: a
 * {@link DateTimeWheel} whose date wheels can be hidden ({@link #setShowDropMax(boolean)} false:
 * only the time of day is picked) and whose result is {@link #getDateTime()}.
 */
public class DateTimePicker extends DateTimeWheel {

    public DateTimePicker(Context context, View view, boolean hasSelectTime) {
        super(context, view, hasSelectTime);
    }

    /** Whether the year, month and day wheels are shown (set before setDateTime). */
    public void setShowDropMax(boolean show) {
        this.showDate = show;
    }

    public String getDateTime() {
        return getTime();
    }
}
