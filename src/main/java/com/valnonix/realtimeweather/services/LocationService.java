/*
 * Runs a started service that refreshes the location every three minutes and fetches weather when
 * the device has moved. refreshWeather asks the tracker for a location only when GPS use is
 * enabled and permission, network and location services are all available, and always reposts
 * itself three minutes ahead. onLocationUpdated refreshes widgets and the ongoing notification
 * and, after a move of 2 km or more, starts a weather fetch whose success updates the widgets
 * again.
 */
package com.valnonix.realtimeweather.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.common.DateUtils;
import com.common.DebugLogger;
import com.jndwork.weathersdk.location.LocationUtils;
import com.jndwork.weathersdk.location.OnLocationListener;
import com.jndwork.weathersdk.network.listener.WeatherListener;
import com.jndwork.weathersdk.network.request.WeatherRequest;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.widgets.WidgetSettings;

public class LocationService extends Service implements OnLocationListener, WeatherListener {

    private com.jndwork.weathersdk.location.LocationTracker locationTracker;
    private WeatherRequest weatherFetcher;
    private Location lastLocation;
    private Context context;
    private Handler handler;
    /**
     * One runnable instance, so removeCallbacks can find and cancel the pending post.
     */
    private Runnable refreshRunnable = () -> refreshWeather();
    private AppPreferences appSettings;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new Handler();
        appSettings = new AppPreferences(context);
        locationTracker = new com.jndwork.weathersdk.location.LocationTracker(context, this);
        weatherFetcher = new WeatherRequest(context, this);
        lastLocation = LocationUtils.getLastLocation(context);
        // The first timed refresh; onStartCommand then cancels and reposts it, so only one post
        // stays pending.
        handler.postDelayed(refreshRunnable, 3 * 60 * 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshWeather();
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    private void refreshWeather() {
        // Refreshed before the request, so the 2 km test in onLocationUpdated measures from where
        // the device was at this refresh.
        lastLocation = LocationUtils.getLastLocation(context);
        if (appSettings.isUsingGpsEnabled() && DateUtils.hasLocationPermission(context) && DateUtils.isNetworkAvailable(context)
                && DateUtils.isLocationEnabled(context)) {
            locationTracker.requestLocation(context);
        }
        // Removing before posting keeps a single pending refresh; e.g. a start at minute 1 moves
        // the next run from minute 3 to minute 4.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 3 * 60 * 1000);
    }

    @Override
    public void onLocationUpdated(long addressId) {
        if (WidgetSettings.isShowLocationName(context)) {
            WeatherUtils.updateWidgets(context);
        }

        if (appSettings.isOngoingNotificationEnabled()) {
            OnGoingNotificationService.startService(context, new Intent());
        }

        // With no stored location there is no baseline, so no fetch happens.
        if (null != lastLocation) {
            Location location = LocationUtils.getLastLocation(context);
            // fetch the weather again once the device has moved at least 2 km
            if (null != location && location.distanceTo(lastLocation) >= 2000) {
                weatherFetcher.fetch(location.getLatitude(), location.getLongitude(), addressId);
            }
        }

    }

    @Override
    public void onLocationError(Exception e) {
        DebugLogger.logException(e);
    }

    @Override
    public void onSuccess(String tag, long addressId) {
        WeatherUtils.updateWidgets(context);
        // On Android O and later the ongoing notification is not restarted from here.
        if (appSettings.isOngoingNotificationEnabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            OnGoingNotificationService.startService(context, new Intent());
        }

    }

    @Override
    public void onFailure(String message, long addressId) {
        DebugLogger.debug(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending refresh so the runnable does not fire after the service is gone.
        handler.removeCallbacks(refreshRunnable);
        DebugLogger.debug("LocationService Destroy");
    }
}
