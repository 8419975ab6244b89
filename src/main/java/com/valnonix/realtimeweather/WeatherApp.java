package com.valnonix.realtimeweather;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jndwork.weathersdk.WeatherSdk;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.receivers.ScreenStateReceiver;
import com.valnonix.realtimeweather.ui.widgets.WidgetStore;
import com.valnonix.realtimeweather.utils.WeatherUtils;

/**
 * Keeps the application context for the callers that take none, such as
 * AppPreferences.getInstance() and the schedulers.
 */
public class WeatherApp extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because AppPreferences.getInstance() and the schedulers read it. It stays
        // null until this method runs.
        context = getApplicationContext();
        new WeatherSdk().init(this, "com.mobiweatherteam.weatherreport.radar.widget");
        // Screen-on and unlock reach only receivers registered at run time.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new ScreenStateReceiver(), screenFilter);
        // The per-minute clock reaches only a receiver registered at run time.
        WidgetStore.registerClockReceiver(this);
        WidgetStore.registerPowerSaveReceiver(this);
        // The lock-screen receiver is registered here only when that setting is already on at
        // start.
        if (new AppPreferences(this).isLockScreenEnabled()) {
            WeatherUtils.registerLockScreenReceiver(this);
        }
    }
}
