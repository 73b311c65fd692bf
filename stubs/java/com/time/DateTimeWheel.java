package com.time;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Stand-in for the wheel-picker library's date-time picker: drives the {@link WheelView}s of a
 * picker layout, found in it by the ids named "year", "month", "day", "hour" and "min" (hour and
 * min only when the time is picked too). Years run 1990-2100 (widened to take the year set),
 * months show 1-12, the day wheel follows the month's length. {@link #getTime()} gives
 * "yyyy-MM-dd HH:mm" ("yyyy-MM-dd" without the time; "HH:mm" when the date is hidden).
 * A wheel missing from the layout keeps its value here.
 */
public class DateTimeWheel {

    private static final int START_YEAR = 1990;

    private static final int END_YEAR = 2100;

    /** Screen height in pixels; sets the wheels' text size (height / 100 * 3) when positive. */
    public int screenHeight;

    protected final Context context;

    protected final View view;

    protected final boolean hasSelectTime;

    /** Whether the year, month and day wheels are shown. */
    protected boolean showDate = true;

    private WheelView yearWheel;

    private WheelView monthWheel;

    private WheelView dayWheel;

    private WheelView hourWheel;

    private WheelView minuteWheel;

    private int startYear = START_YEAR;

    private int endYear = END_YEAR;

    private int year;

    /** 0-based month. */
    private int month;

    private int day = 1;

    private int hour;

    private int minute;

    /** The wheels' listeners are added once, by the first setDateTime. */
    private boolean listening;

    public DateTimeWheel(Context context, View view, boolean hasSelectTime) {
        this.context = context;
        this.view = view;
        this.hasSelectTime = hasSelectTime;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        yearWheel = find("year");
        monthWheel = find("month");
        dayWheel = find("day");
        hourWheel = find("hour");
        minuteWheel = find("min");
    }

    private WheelView find(String idName) {
        if (view == null || context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) {
            return null;
        }
        View found = view.findViewById(id);
        return found instanceof WheelView ? (WheelView) found : null;
    }

    public View getView() {
        return view;
    }

    /** Sets the picked date and time ({@code month} 0-based) and fills the wheels. */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = Math.max(0, Math.min(11, month));
        this.day = Math.max(1, Math.min(daysIn(year, this.month), day));
        this.hour = Math.max(0, Math.min(23, hour));
        this.minute = Math.max(0, Math.min(59, minute));
        startYear = Math.min(START_YEAR, year);
        endYear = Math.max(END_YEAR, year);
        int size = screenHeight > 0 ? (screenHeight / 100) * 3 : 0;

        if (yearWheel != null) {
            yearWheel.setAdapter(new NumberAdapter(startYear, endYear, "%d"));
            yearWheel.setCyclic(false);
            yearWheel.setLabel("年");
            yearWheel.setCurrentItem(this.year - startYear);
            yearWheel.textSize = size;
            yearWheel.setVisibility(showDate ? View.VISIBLE : View.GONE);
            if (!listening) yearWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    DateTimeWheel.this.year = startYear + newValue;
                    refreshDays();
                }
            });
        }
        if (monthWheel != null) {
            monthWheel.setAdapter(new NumberAdapter(1, 12, "%02d"));
            monthWheel.setCyclic(true);
            monthWheel.setLabel("月");
            monthWheel.setCurrentItem(this.month);
            monthWheel.textSize = size;
            monthWheel.setVisibility(showDate ? View.VISIBLE : View.GONE);
            if (!listening) monthWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    DateTimeWheel.this.month = newValue;
                    refreshDays();
                }
            });
        }
        if (dayWheel != null) {
            dayWheel.setAdapter(new NumberAdapter(1, daysIn(this.year, this.month), "%02d"));
            dayWheel.setCyclic(true);
            dayWheel.setLabel("日");
            dayWheel.setCurrentItem(this.day - 1);
            dayWheel.textSize = size;
            dayWheel.setVisibility(showDate ? View.VISIBLE : View.GONE);
            if (!listening) dayWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    DateTimeWheel.this.day = newValue + 1;
                }
            });
        }
        if (hourWheel != null) {
            hourWheel.setAdapter(new NumberAdapter(0, 23, "%02d"));
            hourWheel.setCyclic(true);
            hourWheel.setLabel("时");
            hourWheel.setCurrentItem(this.hour);
            hourWheel.textSize = size;
            hourWheel.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
            if (!listening) hourWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    DateTimeWheel.this.hour = newValue;
                }
            });
        }
        if (minuteWheel != null) {
            minuteWheel.setAdapter(new NumberAdapter(0, 59, "%02d"));
            minuteWheel.setCyclic(true);
            minuteWheel.setLabel("分");
            minuteWheel.setCurrentItem(this.minute);
            minuteWheel.textSize = size;
            minuteWheel.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
            if (!listening) minuteWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    DateTimeWheel.this.minute = newValue;
                }
            });
        }
        listening = true;
    }

    /** The day wheel follows the month's length; the day is kept within it. */
    private void refreshDays() {
        int days = daysIn(year, month);
        if (day > days) {
            day = days;
        }
        if (dayWheel != null) {
            dayWheel.setAdapter(new NumberAdapter(1, days, "%02d"));
            if (dayWheel.getCurrentItem() != day - 1) {
                dayWheel.setCurrentItem(day - 1);
            }
        }
    }

    private static int daysIn(int year, int month) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The picked time as text (see the class comment). */
    public String getTime() {
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        String time = String.format(Locale.US, "%02d:%02d", hour, minute);
        if (!showDate) {
            return time;
        }
        return hasSelectTime ? date + " " + time : date;
    }

    /** Numbers min..max as wheel items. */
    static class NumberAdapter implements WheelAdapter {

        private final int min;

        private final int max;

        private final String format;

        NumberAdapter(int min, int max, String format) {
            this.min = min;
            this.max = max;
            this.format = format;
        }

        @Override
        public String getItem(int index) {
            if (index < 0 || index >= getItemCount()) {
                return null;
            }
            return String.format(Locale.US, format, min + index);
        }

        @Override
        public int getItemCount() {
            return max - min + 1;
        }

        @Override
        public int getMaxLength() {
            return Math.max(String.valueOf(max).length(), String.valueOf(min).length());
        }
    }
}
