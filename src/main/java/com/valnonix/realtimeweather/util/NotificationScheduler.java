package com.valnonix.realtimeweather.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valnonix.realtimeweather.WeatherApp;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.services.DailyNotificationService;

import java.util.Calendar;

public class NotificationScheduler {

    /**
     * The daily notification comes at 7 in the morning.
     */
    private static final int HOUR_OF_DAY = 7;

    /**
     * While the daily notification is on, starts DailyNotificationService every day at the start
     * of the hour, replacing an earlier schedule; the service posts only in minutes 0 to 5 of that
     * hour and once a day. While it is off, the schedule is removed.
     */
    public static void scheduleDailyNotification() {
        Context context = WeatherApp.getContext();
        Intent intent = new Intent(context, DailyNotificationService.class);
        intent.putExtra("HOUR_OF_DAY", HOUR_OF_DAY);
        // Same intent and request code each time, so cancel finds this alarm and
        // FLAG_UPDATE_CURRENT refreshes the hour extra.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (!AppPreferences.getInstance().isDailyNotificationEnabled()) {
            alarmManager.cancel(pendingIntent);
            return;
        }

        // Device time zone, so 7 is local time. E.g. at 06:59 the first start is today at 07:00;
        // at 07:00 exactly it is tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Once today's hour has begun, the first start is tomorrow's.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Repeating alarms are inexact from Android 4.4 on, and the fixed 24-hour interval moves
        // the local hour by one after a daylight-saving change.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
