package com.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the wheel-picker library's date check: whether a text is a date in a given
 * pattern.
 */
public class DateChecker {

    /** True when {@code date} parses, strictly, with {@code pattern} (e.g. "yyyy-MM-dd HH:mm:ss"). */
    public static boolean isDate(String date, String pattern) {
        if (date == null || pattern == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
