package com.valnonix.realtimeweather.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.common.DebugLogger;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.network.listener.WeatherListener;
import com.jndwork.weathersdk.network.request.WeatherRequest;
import com.valnonix.realtimeweather.utils.WeatherUtils;

/**
 * Fetches the weather of every saved address again; the widgets are redrawn as each one arrives.
 */
public class UpdateDataService extends JobIntentService implements WeatherListener {

    public static void startService(Context context, Intent intent) {
        // Job id 15 has to stay unique among this app's JobIntentService classes.
        enqueueWork(context, UpdateDataService.class, 15, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // One request serves all addresses. Each result comes back with its address id.
        WeatherRequest weatherRequest = new WeatherRequest(this, this);
        // With no saved address, nothing is fetched and the widgets are not redrawn.
        for (Address address : WeatherSdk.getInstance().getAddressRepository().getAddresses()) {
            weatherRequest.fetch(address.getLatitude(), address.getLongitude(), address.getId());
        }
    }

    @Override
    public void onSuccess(String result, long addressId) {
        // The results arrive after the work has ended, so the widgets are reached through the
        // application.
        WeatherUtils.updateWidgets(getApplicationContext());
    }

    @Override
    public void onFailure(String message, long addressId) {
        // A failure is only logged, and the widgets are not redrawn for it.
        DebugLogger.debug(message);
    }
}
