/*
 * Tests the widget providers against a WeatherServer that setUp starts for each test and tearDown
 * stops. The tests cover drawing and refreshing the selected address, paging through addresses,
 * the date tap, the power-save warning, the layout chosen for the launcher's height, and the
 * values shown in the hourly, daily and transparent widgets. Widget views are read from the shared
 * ShadowAppWidgetManager, and the click helper idles the main looper after each tap. The refresh
 * helper calls WidgetService's onHandleWork by reflection on a worker thread while the main looper
 * keeps running, because the fetch result and the redraw are delivered on that looper.
 */
package com.valnonix.realtimeweather.ui.widgets;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.common.DateUtils;
import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.jndwork.weathersdk.network.WeatherApi;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.services.WidgetService;
import com.valnonix.realtimeweather.ui.settings.SettingsActivity;
import com.valnonix.realtimeweather.ui.widgets.items.WidgetDailyService;
import com.valnonix.realtimeweather.ui.widgets.items.WidgetHourlyService;
import com.valnonix.realtimeweather.ui.widgets.transparent.WidgetTransparentProvider_4x2;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.TimeZone;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class WidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final AddressRepository repository = new AddressRepository(app);
    /**
     * Replaced in setUp for every test, so each test gets a fresh server.
     */
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Celsius is set so that the expected temperatures can use toCelsius and the unit label
        // reads "C".
        new AppPreferences(app).setFahrenheit(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawsTheSelectedAddressRefreshesItAndStepsThroughAddresses() throws Exception {
        WidgetHost.keepProviders(app, WidgetProvider_4x1.class);
        int id = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // With no address stored yet, the widget shows the not-found message.
        assertEquals("Location not found", text(id, R.id.tv_location_not_found));

        long paris = repository.addAddress("Paris", 48.8566, 2.3522);
        repository.addAddress("Tokyo", 35.6762, 139.6503);
        // After the addresses are added, the widget draws the first one, Paris. The temperature
        // shows dashes because no weather is stored yet.
        WeatherUtils.updateWidgets(app);
        idle();
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
        assertEquals("--", text(id, R.id.tv_widget_temperature));

        // Refresh: the spinner shows while WidgetService fetches, then the widget is redrawn. The
        // host builds the widget from its latest full update, as after a launcher restart.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        click(id, R.id.iv_refresh_widget);
        assertEquals(View.VISIBLE, view(id, R.id.iv_refresh_widget_animation).getVisibility());
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The refresh tap schedules a WidgetService job. The job is cancelled and its work is run
        // once, directly, by refresh so that the order of steps stays under the test's control.
        assertEquals(WidgetService.class.getName(), jobScheduler.getAllPendingJobs().get(0).getService().getClassName());
        jobScheduler.cancelAll();
        refresh(paris);
        assertEquals(View.GONE, view(id, R.id.iv_refresh_widget_animation).getVisibility());
        // A stale or failed refresh is not asked for again by the redraw for two minutes.
        assertFalse(WidgetStore.isRefreshDue(paris));
        Currently currently = repository.getAddress(paris).getWeatherEntity().getCurrently();
        // The expected text follows the same steps as the drawing code: the stored temperature is
        // rounded, converted with toCelsius, and rounded again.
        assertEquals(String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(currently.getTemperature())))),
                text(id, R.id.tv_widget_temperature));
        assertEquals("C", text(id, R.id.tv_widget_temp_unit));
        assertEquals(WeatherUtils.translateSummary(currently.getSummary(), app), text(id, R.id.tv_widget_summary));

        // With two addresses, next moves to Tokyo and previous returns to Paris.
        click(id, R.id.iv_next_widget);
        assertEquals("Tokyo", text(id, R.id.tv_widget_address_name));
        click(id, R.id.iv_previous_widget);
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
    }

    @Test
    public void dateTapWithoutCalendarAndThePowerSaveWarning() {
        WidgetHost.keepProviders(app, WidgetProvider_4x1.class);
        long paris = repository.addAddress("Paris", 48.8566, 2.3522);
        int id = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);

        // With the calendar shortcut off, the date opens SettingsActivity on the widget's address.
        click(id, R.id.tv_widget_date);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the id of the address the widget shows, which is its only
        // address, Paris.
        assertEquals(paris, started.getLongExtra("ADDRESS_ID", -1));

        assertEquals(View.GONE, view(id, R.id.iv_widget_warning).getVisibility());
        // PowerSaveModeReceiver, registered at run time, redraws the widgets when the mode changes.
        WidgetStore.registerPowerSaveReceiver(app);
        // Power-save mode is switched on before the broadcast, so the redraw the receiver triggers
        // already sees it.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idle();
        assertEquals(View.VISIBLE, view(id, R.id.iv_widget_warning).getVisibility());
        click(id, R.id.iv_widget_warning);
        assertEquals(app.getString(R.string.msg_power_save_mode_is_active), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksTheLayoutForTheHeightTheLauncherReports() {
        // Each height maps to the layout at the same index: 88 gives the base layout, 89 the hl
        // layout, 100 the s8 layout and 125 the note8 layout.
        int[] heights = {88, 89, 100, 125};
        int[] layouts = {R.layout.view_widget_4x1, R.layout.view_widget_4x1_hl, R.layout.view_widget_4x1_s8,
                R.layout.view_widget_4x1_note8};
        for (int i = 0; i < heights.length; i++) {
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heights[i]);
            // The options broadcast is addressed to the 4x1 provider for widget id 1. A fresh
            // provider instance must then report the matching layout, so the reported height is
            // kept outside any one provider instance.
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                    .setComponent(new ComponentName(app, WidgetProvider_4x1.class))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
            idle();
            assertEquals(layouts[i], new WidgetProvider_4x1().getLayoutId(app));
            // The list rows take their large layout from the same threshold.
            assertEquals(heights[i] >= 100, WidgetStore.isLargeResolution(app));
        }
    }

    /** Min-max date, hourly rows and transparent details show the values of the stored weather. */
    @Test
    public void minMaxDateHourlyRowsAndTransparentDetailsShowTheRightValues() throws Exception {
        WidgetHost.keepProviders(app, WidgetTransparentProvider_4x2.class);
        long auckland = repository.addAddress("Auckland", -36.8485, 174.7633);
        // Auckland and Honolulu lie on opposite sides of the date line, which the transparent
        // widget's date check depends on.
        long honolulu = repository.addAddress("Honolulu", 21.3069, -157.8583);

        // Without weather the 5x1 widget shows the date, as its 4x1 twin does, not the time.
        int plain = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        int minMax = widgets.createWidget(WidgetProvider_5x1.class, R.layout.view_widget_5x1);
        // The 5x1 widget's date field must match the 4x1 widget's field exactly.
        assertEquals(text(plain, R.id.tv_widget_date), text(minMax, R.id.tv_widget_date));

        // Both addresses get stored weather before the list rows and the transparent widget are
        // read.
        refresh(auckland);
        refresh(honolulu);

        // The hourly list shows the hours, not only dashes.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetHourlyService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, plain));
        rows.onCreate();
        // Passing null as the parent to apply inflates the row on its own, so its TextViews can be
        // read.
        View row = rows.getViewAt(0).apply(app, null);
        WeatherEntity weather = repository.getAddress(auckland).getWeatherEntity();
        DataHour hour = weather.getHourly().getData().get(0);
        // The hour's time is in seconds and is multiplied by 1000 to give milliseconds. The offset
        // in hours is turned into milliseconds, so an offset of 12 gives 43,200,000.
        assertEquals(DateFormatter.formatTime(hour.getTime() * 1000L, (int) (weather.getOffset() * 3600000), "HH:mm"),
                ((TextView) row.findViewById(R.id.tv_day_item_widget_hourly)).getText().toString());
        assertEquals(String.valueOf(Math.round(WeatherUtils.toCelsius(hour.getTemperature()))),
                ((TextView) row.findViewById(R.id.tv_temp_max_item_widget_hourly)).getText().toString());
        // A tap on a row, sent back through the list's click template, pages the list on by five hours.
        new WidgetProvider_4x1().onReceive(app, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, plain)
                .putExtra("com.mobiweatherteam.weatherreport.radar.widgetWIDGET_ACTION", "WIDGET_HOURLY_NEXT"));
        rows.onDataSetChanged();
        hour = weather.getHourly().getData().get(5);
        assertEquals(DateFormatter.formatTime(hour.getTime() * 1000L, (int) (weather.getOffset() * 3600000), "HH:mm"),
                ((TextView) rows.getViewAt(0).apply(app, null).findViewById(R.id.tv_day_item_widget_hourly)).getText().toString());

        // The transparent widget dates the weather, weekday and date, in the place's zone (Auckland
        // never shares the date of a device at GMT-12) and shows the wind as a wind speed.
        TimeZone deviceZone = TimeZone.getDefault();
        // Etc/GMT+12 is UTC−12 under the POSIX sign convention. The default zone is restored after
        // the loop.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        int transparent = widgets.createWidget(WidgetTransparentProvider_4x2.class, R.layout.view_widget_transparent_4x2);
        // Each pass checks the address currently shown, then taps next, which moves from Auckland
        // to Honolulu.
        for (long addressId : new long[]{auckland, honolulu}) {
            weather = repository.getAddress(addressId).getWeatherEntity();
            // The expected weekday is worked out from the epoch seconds in the place's own time
            // zone, not the device's.
            String weekday = Instant.ofEpochSecond(weather.getCurrently().getTime()).atZone(ZoneId.of(weather.getTimezone()))
                    .getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault());
            assertTrue(text(transparent, R.id.tv_widget_date).startsWith(weekday + ", "));
            assertTrue(text(transparent, R.id.tv_widget_date).endsWith(DateFormatter.formatDate(app,
                    weather.getCurrently().getTime() * 1000L, weather.getTimezone())));
            assertEquals(WeatherUtils.formatWindSpeed(app, weather.getCurrently().getWindSpeed()), text(transparent, R.id.tv_wind));
            click(transparent, R.id.iv_next_widget);
        }
        TimeZone.setDefault(deviceZone);

        // A forecast of three days fills the daily list from its first day to its last.
        JSONObject forecast = new JSONObject(WeatherApi.get("/forecast?" + WeatherApi.coordinates(-36.8485, 174.7633)));
        JSONArray days = forecast.getJSONObject("daily").getJSONArray("data");
        while (days.length() > 3) days.remove(3);
        repository.saveWeather(auckland, forecast);
        RemoteViewsService.RemoteViewsFactory dailyRows = Robolectric.setupService(WidgetDailyService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, plain));
        dailyRows.onCreate();
        // Row 2 is the last of the three days, shown as a short weekday in the forecast's time
        // zone.
        assertEquals(DateUtils.format(days.getJSONObject(2).getLong("time") * 1000L, forecast.getString("timezone"), "EEE"),
                ((TextView) dailyRows.getViewAt(2).apply(app, null).findViewById(R.id.tv_day_item_widget_hourly)).getText().toString());
    }

    private View view(int widgetId, int viewId) {
        return widgets.getViewFor(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    private void click(int widgetId, int viewId) {
        view(widgetId, viewId).performClick();
        idle();
    }

    /**
     * Runs WidgetService's refresh work for the address as JobScheduler would: on a worker thread,
     * while the main thread delivers the fetch result and the redraw.
     */
    private void refresh(long addressId) throws Exception {
        WidgetService service = Robolectric.setupService(WidgetService.class);
        // onHandleWork is not public, so it is looked up and made accessible by reflection.
        Method work = WidgetService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // The extras select the refresh action and the address to fetch.
        Intent intent = new Intent().putExtra("WIDGET_REFRESH", "WIDGET_REFRESH").putExtra("ADDRESS_ID", addressId);
        Thread worker = new Thread(() -> {
            try {
                work.invoke(service, intent);
            } catch (ReflectiveOperationException e) {
                // Runnable cannot throw checked exceptions, so the reflection failure is wrapped
                // in an unchecked one.
                throw new IllegalStateException(e);
            }
        });
        worker.start();
        // Alternates between running the main looper's queued work and waiting up to 20 ms for the
        // worker, until the worker ends.
        while (worker.isAlive()) {
            idle();
            worker.join(20);
        }
        // A last idle runs anything the worker posted just before it finished.
        idle();
    }
}
