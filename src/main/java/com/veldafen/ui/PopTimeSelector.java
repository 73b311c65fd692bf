/*
 * Wraps a date-time wheel with a confirm button and a clear button. After inflation it binds the
 * buttons and starts the wheel at the current time adjusted by the session's server offset. The
 * two button listeners receive this selector and report back through TimePickerListener.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.time.DateChecker;
import com.time.DateTimeWheel;
import com.time.ScreenInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PopTimeSelector extends LinearLayout {

    TimePickerListener listener;
    Button clearButton;
    Button confirmButton;

    DateTimeWheel timePicker;

    Context context;

    public void setTimePickerListener(TimePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the picked time as a string.
     */
    public interface TimePickerListener {
        void onTimeSelected(String pickTime);
    }

    public PopTimeSelector(Context context) {
        super(context);
        this.context = context;
    }

    public PopTimeSelector(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        confirmButton = (Button) this.findViewById(R.id.confirm_btn);
        clearButton = (Button) this.findViewById(R.id.clear_btn);
        initPicker(this.findViewById(R.id.time_picker), "", true);

        confirmButton.setOnClickListener(new PopTimeSelectorConfirmListener(this));
        clearButton.setOnClickListener(new PopTimeSelectorClearListener(this));
    }

    /**
     * An empty minDate becomes the current time plus the session's server time offset. If the text
     * passes the check against a pattern with seconds, it is parsed with the minute-only format.
     * parse reads from the start of the text, so the trailing seconds are ignored. If parsing
     * fails, the wheel keeps the device's current time.
     */
    private void initPicker(View selectTimeLayout, String minDate, boolean hasSelectTime) {
        Calendar selectedDate = Calendar.getInstance();// 系统当前时间

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // ScreenInfo needs an Activity, so the context must be one. The screen height it reports
        // is given to the wheel.
        ScreenInfo pvTime = new ScreenInfo((Activity) context);
        timePicker = new DateTimeWheel(context, selectTimeLayout, true);
        timePicker.screenHeight = pvTime.getHeight();

        UserSession session = UserSession.getInstance(context);
        if (StringUtils.isEmpty(minDate)) {
            minDate = StringUtils.formatDateTime(System.currentTimeMillis() + session.getServerTimeOffset());
        }
        if (DateChecker.isDate(minDate, "yyyy-MM-dd HH:mm:ss")) {
            try {
                Date date = sdf.parse(minDate);
                selectedDate.setTime(date);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        // Calendar.MONTH is zero-based and is passed to the wheel unchanged.
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);

        // Hours and minutes are read through the Date getters, which give the local time of day.
        int hours = selectedDate.getTime().getHours();
        int minute = selectedDate.getTime().getMinutes();
        timePicker.setDateTime(year, month, day, hours, minute);
    }

    public void release() {
    }

}
