package com.valnonix.realtimeweather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.DateUtils;
import com.common.DebugLogger;
import com.utils.PreferenceHelper;
import com.valnonix.realtimeweather.services.GetDataService;
import com.valnonix.realtimeweather.services.UpdateDataService;
import com.valnonix.realtimeweather.ui.news.NewsUtils;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLogger.debug("action: " + action);
        if (action == null) return;
        // One unlock can send both actions, so this work may run twice; the one-minute check in
        // refreshIfStale limits the data refresh.
        if (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_USER_PRESENT)) {
            showWeatherNews(context);
            refreshIfStale(context);
        }
    }

    public void showWeatherNews(Context context) {
        DebugLogger.debug("can Show Weather News: " + NewsUtils.canShowWeatherNews(context));
        if (NewsUtils.canShowWeatherNews(context) && DateUtils.isNetworkAvailable(context)) {
            try {
                // Avoids queuing a second news job while one is still running.
                if (!DateUtils.isServiceRunning(context, GetDataService.class)) {
                    GetDataService.startService(context, new Intent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshIfStale(Context context) {
        // The new time is stored before the comparison, so every screen-on restarts the window. A
        // stored 0 on first run always refreshes. A gap of 45 000 ms does not.
        long lastTimeScreenOn = PreferenceHelper.get(context, "last_time_screen_on", 0L);
        PreferenceHelper.put(context, "last_time_screen_on", System.currentTimeMillis());

        // refresh weather data when the screen was last turned on more than a minute ago
        if (System.currentTimeMillis() - lastTimeScreenOn > 60*1000) {
            DebugLogger.debug("LAST_TIME_SCREEN_ON greater than 1 minute");
            UpdateDataService.startService(context, new Intent());
        }
    }

}
