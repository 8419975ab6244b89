package com.valnonix.realtimeweather.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.common.DebugLogger;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.network.listener.WeatherListener;
import com.jndwork.weathersdk.network.request.WeatherRequest;
import com.valnonix.realtimeweather.ui.widgets.WidgetStore;
import com.valnonix.realtimeweather.utils.WeatherUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the weather of the address a widget asked for, then clears the widget's refresh label,
 * stamps the address as updated (so a failed fetch is not retried at once by the redraw) and
 * redraws the widgets, whether the fetch worked or not.
 */
public class WidgetService extends JobIntentService {

    public static void enqueueWork(Context context, Intent intent) {
        // Job id 23 has to stay unique among this app's JobIntentService classes.
        enqueueWork(context, WidgetService.class, 23, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Intents without this extra set to "WIDGET_REFRESH" are ignored: no fetch, no redraw, and
        // the refresh label stays.
        if (!"WIDGET_REFRESH".equals(intent.getStringExtra("WIDGET_REFRESH"))) return;
        // A missing id gives -1. The label and stamp below are then keyed by -1.
        long addressId = intent.getLongExtra("ADDRESS_ID", -1);

        WeatherSdk weatherSdk = new WeatherSdk();
        weatherSdk.init(this, "com.mobiweatherteam.weatherreport.radar.widget");
        Address address = weatherSdk.getAddressRepository().getAddress(addressId);
        if (address != null) {
            // The request answers on the main thread; this worker waits for it so the job stays
            // alive until the weather is stored.
            final CountDownLatch done = new CountDownLatch(1);
            new WeatherRequest(this, new WeatherListener() {
                @Override
                public void onSuccess(String result, long addressId) {
                    done.countDown();
                }

                @Override
                public void onFailure(String message, long addressId) {
                    DebugLogger.debug("Widget refresh failed: " + message);
                    done.countDown();
                }
            }).fetch(address.getLatitude(), address.getLongitude(), address.getId());
            try {
                // Waits at most 60 seconds. After a timeout, the widgets are redrawn with whatever
                // weather is stored.
                done.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                DebugLogger.logException(e);
            }
        }

        // Runs even when the address was not found, so the refresh label never stays stuck.
        WidgetStore.removeLabel(String.valueOf(addressId));
        WidgetStore.markUpdated(addressId);
        WeatherUtils.updateWidgets(this);
        // Released only after the redraw.
        weatherSdk.release(this);
    }
}
