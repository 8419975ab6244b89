package com.valnonix.realtimeweather.utils;

import android.content.Context;

import com.valnonix.realtimeweather.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Formats epoch milliseconds in a place's zone, given either as a UTC offset in milliseconds or as
 * a time-zone id. Dates use the user's date pattern, MM/dd/yyyy unless another is saved.
 */
public class DateFormatter {

    private static String format(long millis, TimeZone timeZone, String pattern) {
        // A new formatter per call, as one SimpleDateFormat may not be shared between threads. Day
        // and month names follow the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(new Date(millis));
    }

    /**
     * The moment millis at UTC plus offsetMs, e.g. 0 with offset 3 600 000 and "HH:mm" gives "01:00".
     */
    public static String formatTime(long millis, int offsetMs, String pattern) {
        // A fixed offset: no daylight-saving changes within the zone.
        return format(millis, new SimpleTimeZone(offsetMs, "UTC"), pattern);
    }

    /**
     * The present moment at UTC plus offsetMs.
     */
    public static String formatTime(int offsetMs, String pattern) {
        return formatTime(System.currentTimeMillis(), offsetMs, pattern);
    }

    public static String formatDate(Context context, long millis, int offsetMs) {
        return formatTime(millis, offsetMs, new AppPreferences(context).getDateFormat("MM/dd/yyyy"));
    }

    /**
     * An unknown zone id is read as GMT, as TimeZone.getTimeZone does.
     */
    public static String formatDate(Context context, long millis, String timeZoneId) {
        // The zone's rules apply at millis itself, daylight time included.
        return format(millis, TimeZone.getTimeZone(timeZoneId), new AppPreferences(context).getDateFormat("MM/dd/yyyy"));
    }
}
