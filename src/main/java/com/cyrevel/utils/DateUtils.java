/*
 * Formats and parses dates using a new Chinese-locale SimpleDateFormat on each call. toDate and
 * toCalendar read the "yyyy-MM-dd" form and fall back to the current time when the text does not
 * parse.
 */
package com.cyrevel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String toString(Date time) {
        // Uses dashes, not colons, between hour, minute and second.
        String pattern = "yyyy-MM-dd HH-mm-ss";
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat(pattern);
        return simpleDateFormat.format(time);
    }

    public static String toString2(Date time) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat(pattern);
        return simpleDateFormat.format(time);
    }

    public static Date toDate(String date) {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat("yyyy-MM-dd");
        Date birthday1;
        try {
            birthday1 = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string gives the current moment, including its time of day, not
            // midnight.
            birthday1 = new Date();
        }

        return birthday1;
    }

    public static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        Date birthday1 = toDate(date);
        calendar.setTime(birthday1);
        return calendar;
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        // Each call gets its own instance, so no formatter is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return simpleDateFormat;
    }
}
