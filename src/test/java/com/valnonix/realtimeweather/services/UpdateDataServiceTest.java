package com.valnonix.realtimeweather.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.network.WeatherApi;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.widgets.WidgetProvider_4x1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDataServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        // JobIntentService keeps the JobScheduler of the first application that queued its work;
        // each test has an application of its own.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        server = WeatherServer.start(0);
        System.setProperty(WeatherApi.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(WeatherApi.BASE_URL_PROPERTY);
    }

    @Test
    public void screenOnRefreshesEverySavedAddressAndRedrawsTheWidgetsAtMostOnceAMinute() throws Exception {
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        long paris = repository.addAddress("Paris", 48.85, 2.35);
        long tokyo = repository.addAddress("Tokyo", 35.68, 139.69);
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        assertEquals(UpdateDataService.class.getName(), jobScheduler.getPendingJob(15).getService().getClassName());

        Robolectric.buildService(UpdateDataService.class).create().get().onHandleWork(new Intent());
        for (int i = 0; i < 500 && (repository.getAddress(paris).getWeatherEntity() == null
                || repository.getAddress(tokyo).getWeatherEntity() == null || widgetUpdates().size() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Intent> updates = widgetUpdates();
        assertEquals(2, updates.size());
        assertEquals(new ComponentName(app, WidgetProvider_4x1.class), updates.get(0).getComponent());
        assertArrayEquals(new int[]{widgetId}, updates.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        // An unlock within the minute refreshes nothing.
        jobScheduler.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(jobScheduler.getPendingJob(15));
    }

    private List<Intent> widgetUpdates() {
        List<Intent> updates = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) updates.add(intent);
        }
        return updates;
    }
}
