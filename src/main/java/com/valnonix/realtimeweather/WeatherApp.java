package com.valnonix.realtimeweather;

import android.app.Application;
import android.content.Context;

import com.jndwork.weathersdk.WeatherSdk;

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
        context = getApplicationContext();
        new WeatherSdk().init(this, "com.mobiweatherteam.weatherreport.radar.widget");
    }
}
