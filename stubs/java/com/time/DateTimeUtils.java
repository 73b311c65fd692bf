package com.time;

/**
 * Stand-in for the wheel-picker library's date check under its other name (see {@link DateChecker}).
 */
public class DateTimeUtils {

    public static boolean isDateFormat(String date, String pattern) {
        return DateChecker.isDate(date, pattern);
    }
}
