/*
 * Reacts to the system's per-minute time tick by redrawing the widgets and, when the ongoing
 * notification is enabled, restarting its service; the custom refresh action restarts only that
 * service. A null intent, a null action or any other action is ignored.
 */
package com.valnonix.realtimeweather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.services.OnGoingNotificationService;

public class ClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            WeatherUtils.updateWidgets(context);
            if (AppPreferences.getInstance().isOngoingNotificationEnabled()) {
                OnGoingNotificationService.startService(context, new Intent());
            }
        } else if (intent.getAction().equals("REFRESH_ONGOING_NOTIFICATION_WT3")) {
            if (AppPreferences.getInstance().isOngoingNotificationEnabled()) {
                OnGoingNotificationService.startService(context, new Intent());
            }
        }
    }

}
