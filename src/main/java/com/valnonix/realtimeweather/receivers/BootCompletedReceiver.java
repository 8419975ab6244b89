/*
 * Restores background work when it fires: it sets the web radar overlay flag, starts and schedules
 * the ongoing notification and schedules the daily notification when preferences enable them, and
 * always registers the widget clock receiver and schedules weather news. When the lock screen is
 * enabled it registers a LockScreenReceiver for screen on, off and user-present broadcasts, then
 * starts LocationService. Those two steps share one try block, so an exception in the registration
 * skips the service start and is only printed.
 */
package com.valnonix.realtimeweather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valnonix.realtimeweather.scheduler.ScheduleHelper;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.radar.WebRadarOverlay;
import com.valnonix.realtimeweather.util.NotificationScheduler;
import com.valnonix.realtimeweather.services.LocationService;
import com.valnonix.realtimeweather.services.OnGoingNotificationService;
import com.valnonix.realtimeweather.ui.news.NewsUtils;
import com.valnonix.realtimeweather.ui.widgets.WidgetStore;
import com.valnonix.realtimeweather.utils.WeatherUtils;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing can be read or started without a context, so the receiver does nothing.
        if (null == context) {
            return;
        }
        WebRadarOverlay.enabled = true;
        AppPreferences appSettings = new AppPreferences(context);
        if (appSettings.isOngoingNotificationEnabled()) {
            OnGoingNotificationService.startService(context, new Intent());
            ScheduleHelper.scheduleOngoingNotificationRefresh();
        }

        if (appSettings.isDailyNotificationEnabled()) {
            NotificationScheduler.scheduleDailyNotification();
        }

        // Passes the application context rather than the receiver's own context.
        WidgetStore.registerClockReceiver(context.getApplicationContext());
        NewsUtils.scheduleWeatherNews(context);

        try {
            if (appSettings.isLockScreenEnabled()) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                // The new receiver ignores ACTION_USER_PRESENT in its onReceive and acts only on
                // screen on and off.
                BroadcastReceiver mReceiver = new LockScreenReceiver();
                WeatherUtils.registerLockScreenReceiver(context, mReceiver, intentFilter);
            }
            context.startService(new Intent(context, LocationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
