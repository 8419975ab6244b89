package com.valnonix.realtimeweather.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valnonix.realtimeweather.WeatherApp;
import com.valnonix.realtimeweather.receivers.ClockReceiver;

/**
 * Alarms that are built on the application context.
 */
public class ScheduleHelper {

    /**
     * Sends "REFRESH_ONGOING_NOTIFICATION_WT3" to ClockReceiver every 15 minutes from now on,
     * replacing an earlier schedule. It keeps the ongoing notification current when the
     * once-a-minute clock is not registered, e.g. after the process was ended.
     */
    public static void scheduleOngoingNotificationRefresh() {
        Context context = WeatherApp.getContext();
        Intent intent = new Intent(context, ClockReceiver.class);
        intent.setAction("REFRESH_ONGOING_NOTIFICATION_WT3");
        // Request code 0 with the same component and action gives the same PendingIntent. Calling
        // this again therefore replaces the alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC, not RTC_WAKEUP, so a sleeping device gets the alarm only when it wakes. Inexact, so
        // the system may shift it to batch alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }
}
