package com.draleren.expressnews.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the countdown screens.
 */
public class DateUtil {

    /**
     * The time left from now until the start (local midnight) of the given day, "yyyy-MM-dd", as
     * whole {days, hours, minutes}; null once that day has come or when the date can't be read.
     */
    public static String[] getTodayIntevalDays(String date) {
        return getIntervalDays(date, System.currentTimeMillis());
    }

    static String[] getIntervalDays(String date, long now) {
        Date target;
        try {
            target = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
        long left = target.getTime() - now;
        if (left <= 0) {
            return null;
        }
        long minutes = left / (60 * 1000);
        long days = minutes / (24 * 60);
        long hours = (minutes / 60) % 24;
        return new String[]{String.valueOf(days), String.valueOf(hours), String.valueOf(minutes % 60)};
    }
}
