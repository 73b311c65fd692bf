package com.veldafen.logic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Recommends the score of a task from how long it runs: 10 points for each hour begun (start and
 * end as "yyyy-MM-dd HH:mm" or "HH:mm"; an end before the start runs over midnight), collection
 * tasks (sub-category "...-collection") 5 points more, kept within 5..100. The factor is the
 * publish form's source; it does not change the score.
 */
public class ScoreRecommender {

    private final String category;
    private final String subCategory;
    private final String startTime;
    private final String endTime;
    private final int factor;

    public ScoreRecommender(String category, String subCategory, String startTime, String endTime, int factor) {
        this.category = category;
        this.subCategory = subCategory;
        this.startTime = startTime;
        this.endTime = endTime;
        this.factor = factor;
    }

    public int calculate() {
        long minutes = minutesBetween(startTime, endTime);
        long hours = Math.max(1, (minutes + 59) / 60);
        long score = hours * 10;
        if (subCategory != null && subCategory.endsWith("-collection")) {
            score += 5;
        }
        return (int) Math.max(5, Math.min(100, score));
    }

    private static long minutesBetween(String start, String end) {
        long s = parse(start);
        long e = parse(end);
        if (s < 0 || e < 0) {
            return 0;
        }
        long diff = (e - s) / 60000L;
        if (diff < 0 && start.trim().length() <= 5) {
            diff += 24 * 60;
        }
        return Math.max(0, diff);
    }

    private static long parse(String time) {
        if (time == null) {
            return -1;
        }
        String t = time.trim();
        String pattern = t.length() <= 5 ? "HH:mm" : "yyyy-MM-dd HH:mm";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(t).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
