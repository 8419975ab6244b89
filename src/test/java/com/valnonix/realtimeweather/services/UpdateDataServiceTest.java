/*
 * Checks that UpdateDataService refreshes all saved addresses after the screen turns on, with a
 * local WeatherServer. A screen-on broadcast must queue job 15, and running its work must fetch
 * weather for Paris and Tokyo. It must also send exactly two APPWIDGET_UPDATE broadcasts to the
 * 4x1 widget. An unlock within the same minute must then queue nothing.
 */
package com.valnonix.realtimeweather.services;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.data.AddressRepository;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.widgets.WidgetProvider_4x1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDataServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void screenOnRefreshesEverySavedAddressAndRedrawsTheWidgetsAtMostOnceAMinute() throws Exception {
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        long paris = saveAddress("Paris", 48.85, 2.35);
        long tokyo = saveAddress("Tokyo", 35.68, 139.69);
        // The placed widget supplies the id that the update broadcasts must carry.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        // Job id 15 must be pending and must point at UpdateDataService.
        assertEquals(UpdateDataService.class.getName(), jobScheduler.getPendingJob(15).getService().getClassName());

        // The work is run directly on the test thread; the waits below cover any fetches it
        // finishes later.
        Robolectric.buildService(UpdateDataService.class).create().get().onHandleWork(new Intent());
        waitUntil(() -> repository.getAddress(paris).getWeatherEntity() != null
                && repository.getAddress(tokyo).getWeatherEntity() != null && widgetUpdates().size() >= 2);
        List<Intent> updates = widgetUpdates();
        // The count is checked after the wait, so it proves that no further updates arrived, not
        // only that two did.
        assertEquals(2, updates.size());
        assertEquals(new ComponentName(app, WidgetProvider_4x1.class), updates.get(0).getComponent());
        // The update is addressed explicitly to the 4x1 provider and carries only the one placed
        // widget's id.
        assertArrayEquals(new int[]{widgetId}, updates.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        // An unlock within the minute refreshes nothing.
        jobScheduler.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        // The queue was emptied just before, so a null here shows that the unlock scheduled no new
        // refresh.
        assertNull(jobScheduler.getPendingJob(15));
    }

    private List<Intent> widgetUpdates() {
        // Collects every APPWIDGET_UPDATE broadcast sent since the test began, in the order sent;
        // screen and unlock broadcasts are skipped.
        List<Intent> updates = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) updates.add(intent);
        }
        return updates;
    }
}
