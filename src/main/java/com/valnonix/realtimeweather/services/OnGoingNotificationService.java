package com.valnonix.realtimeweather.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.Currently;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.scheduler.ScheduleHelper;
import com.valnonix.realtimeweather.util.LocaleWrapper;
import com.valnonix.realtimeweather.utils.WeatherUtils;

import java.util.List;

/**
 * Posts the lasting notification with the current weather of the first saved address, or removes
 * it when the user has turned it off.
 */
public class OnGoingNotificationService extends JobIntentService {

    /**
     * This id differs from the lock-screen service's 1102, so the two notifications never replace
     * each other.
     */
    private static final int NOTIFICATION_ID = 1101;

    public static void startService(Context context, Intent intent) {
        // Job id 27 has to stay unique among this app's JobIntentService classes.
        enqueueWork(context, OnGoingNotificationService.class, 27, intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // getString and translateSummary below read their resources through this wrapped context.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onHandleWork(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // When the setting is off, the notification is removed and this run schedules no refresh.
        if (!new AppPreferences(this).isOngoingNotificationEnabled()) {
            notificationManager.cancel(NOTIFICATION_ID);
            return;
        }
        // Set again on every run, so the scheduled refresh comes only when the runs every minute
        // have stopped.
        ScheduleHelper.scheduleOngoingNotificationRefresh();

        // A separate SDK instance is used only for reading the address list. The rest works on the
        // returned objects after release.
        WeatherSdk weatherSdk = new WeatherSdk();
        weatherSdk.init(this, "com.mobiweatherteam.weatherreport.radar.widget");
        List<Address> addresses = weatherSdk.getAddressRepository().getAddresses();
        weatherSdk.release(this);
        // Nothing is shown until the first address has weather.
        if (addresses.isEmpty() || addresses.get(0).getWeatherEntity() == null) {
            return;
        }
        Address address = addresses.get(0);
        Currently currently = address.getWeatherEntity().getCurrently();
        // The text is the formatted temperature followed by the translated summary in parentheses.
        String subject = WeatherUtils.formatTemperature(this, currently.getTemperature())
                + " (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";

        // setOngoing keeps the user from swiping the notification away.
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(address.getAddressName())
                .setContentText(subject)
                .setSmallIcon(WeatherUtils.getIconResource(currently.getIcon(), currently.getSummary()))
                .setOngoing(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "CHANNEL_ID_ONGOING";
            // Low importance, so the update every minute makes no sound.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.txt_ongoing_notification), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(channelId);
        }
        // The same id replaces the previous notification instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
