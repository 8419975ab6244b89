/*
 * Posts a once-a-day notification with the current temperature and summary for the first saved
 * address. onHandleIntent needs an HOUR_OF_DAY extra; it initialises the weather SDK, then
 * scheduleDailyNotification checks that the time falls in the first five minutes of that hour and
 * that today's flag is not yet set, stores the flag and fetches fresh weather. The worker thread
 * spins on isRunning until an early exit or a fetch callback clears it, and onDestroy releases the
 * SDK. showNotification writes Fahrenheit or Celsius text from preferences and posts it under a
 * fixed id.
 */
package com.valnonix.realtimeweather.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.common.DateUtils;
import com.utils.PreferenceHelper;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.network.listener.WeatherListener;
import com.jndwork.weathersdk.network.request.WeatherRequest;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.util.LocaleWrapper;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class DailyNotificationService extends IntentService {

    private Address address;
    private WeatherEntity weatherEntity;
    private WeatherSdk weatherSdk;
    /**
     * Cleared by every early exit and by both fetch callbacks; volatile so the spinning worker
     * thread sees a write made from a callback.
     */
    private volatile boolean isRunning = true;


    public DailyNotificationService() {
        super("com.mobiweatherteam.weatherreport.radar.widget.services.DailyNotificationService");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so strings come from the locale LocaleWrapper picks.
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without the hour extra there is nothing to compare against, so the run ends before the
        // SDK is created.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("HOUR_OF_DAY")) {
            isRunning = false;
            return;
        }

        weatherSdk = new WeatherSdk();
        weatherSdk.init(this, "com.mobiweatherteam.weatherreport.radar.widget");

        int hourNotification = intent.getExtras().getInt("HOUR_OF_DAY");

        // HH yields 0 to 23, so the hour extra must use the same 24-hour range to ever match.
        int currentHour = Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "HH"));
        int currentMinute = Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "mm"));
        String currentDayFormat = DateUtils.format(System.currentTimeMillis(), "dd/MM/yyyy");
        // The flag value is the day text, a space and the hour, such as "dd/MM/yyyy 8" filled in
        // for hour 8, so it is unique per day and hour.
        scheduleDailyNotification(hourNotification, currentHour, currentMinute, currentDayFormat + " " + hourNotification);

        // Every path that reaches here has set isRunning to false already or will through a fetch
        // callback.
        while (isRunning) {
            // keep the worker thread alive until the weather request has finished
        }
    }

    @Override
    public void onDestroy() {
        // weatherSdk stays null when the intent lacked the hour extra, so release runs only after
        // init.
        if (weatherSdk != null) {
            weatherSdk.release(this);
        }
        super.onDestroy();
    }

    private void scheduleDailyNotification(int hourNotification, int currentHour, int currentMinute, String currentDayFormat) {
        String dateFlag = PreferenceHelper.get(this, "com.mobiweatherteam.weatherreport.radar.widget.DAILY_NOTIFICATION_FLAG", "");
        // Any failed check ends the run: another hour, a minute past 5, a flag already equal to
        // this day-and-hour key, or no saved address. Example: hour 8 at 08:03 with no flag
        // passes; 08:06, or a second run at 08:04, stops.
        if (hourNotification != currentHour || currentMinute > 5 || dateFlag.equals(currentDayFormat) || weatherSdk.getAddressRepository().getAddresses().isEmpty()) {
            isRunning = false;
            return;
        }

        // The flag is written before the fetch, so a failed fetch still counts as today's
        // notification and nothing retries within that window.
        PreferenceHelper.put(this, "com.mobiweatherteam.weatherreport.radar.widget.DAILY_NOTIFICATION_FLAG", currentDayFormat);

        address = weatherSdk.getAddressRepository().getAddresses().get(0);
        WeatherRequest weatherFetcher = new WeatherRequest(this, new WeatherListener() {
            @Override
            public void onSuccess(String result, long addressId) {
                // Reads the first address from the repository again instead of reusing the earlier
                // object, and shows the notification before clearing isRunning so the worker does
                // not return first.
                address = weatherSdk.getAddressRepository().getAddresses().get(0);
                weatherEntity = address.getWeatherEntity();
                showNotification();
                isRunning = false;
            }

            @Override
            public void onFailure(String message, long addressId) {
                // No notification is shown, and the day's flag stays set.
                isRunning = false;
            }
        });

        weatherFetcher.fetch(address.getLatitude(), address.getLongitude(), address.getId());
    }

    private void showNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null entity posts nothing.
        if (weatherEntity != null) {
            Currently currently = weatherEntity.getCurrently();

            // The SDK temperature is converted with toCelsius for the default text and used as-is
            // for Fahrenheit; e.g. 68.4 gives "20°C (...)" or "68°F (...)".
            String subject = Math.round(WeatherUtils.toCelsius(currently.getTemperature())) + "°C" + " (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
            if (new AppPreferences(this).isFahrenheit())
                subject = Math.round(currently.getTemperature()) + "°F" + " (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
            int iconNotification = WeatherUtils.getIconResource(currently.getIcon(), currently.getSummary());

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a notification manager the notification is dropped silently.
            if (null == notificationManager) {
                return;
            }

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0;
            // DEFAULT_ALL turns on every default sound, vibration and light.
            Notification.Builder builder =
                    new Notification.Builder(this).setContentIntent(
                            PendingIntent.getActivity(this, 0, notificationIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT)).setContentTitle(address.getAddressName())
                            .setContentText(subject).setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(iconNotification).setShowWhen(true);

            String channelId = "CHANNEL_ID_DAILY";
            // Channels exist only from Android O; creating a channel whose id already exists is
            // allowed, so this runs each time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, this.getString(R.string.txt_notification), importance);
                builder.setChannelId(channelId);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notification = builder.build();
            // Assignment leaves auto-cancel as the only flag, so tapping the notification removes
            // it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // The fixed id 1100 makes a new daily notification replace an earlier one still
            // showing.
            notificationManager.notify(1100, notification);
        }
    }
    
}
