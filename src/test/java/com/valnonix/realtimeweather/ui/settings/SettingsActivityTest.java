/*
 * Drives one 4x1 widget end to end. Its settings button launches SettingsActivity, the five
 * switches are clicked, and the test checks the saved WidgetSettings flags and the redrawn widget.
 * It then checks where taps on the date, the time and the widget body lead. Widget views are read
 * from the ShadowAppWidgetManager held in the `widgets` field, and each simulated tap idles the
 * main looper so that posted broadcasts and redraws finish before the next assertion. The last
 * part follows the body tap through SettingsActivity to MainActivity and checks the address id
 * passed along.
 */
package com.valnonix.realtimeweather.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.TextView;

import com.jndwork.weathersdk.data.AddressRepository;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.TestSupport;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.valnonix.realtimeweather.ui.widgets.WidgetHost;
import com.valnonix.realtimeweather.ui.widgets.WidgetProvider_4x1;
import com.valnonix.realtimeweather.ui.widgets.WidgetSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * WidgetHost makes getInstance return the application's manager from any context, so the redraws
 * land in the same manager that `widgets` reads views from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void switchesAreSavedAndTakeEffectAndTheWidgetOpensItsAddressInTheApp() throws Exception {
        // Unregisters every other widget provider so that update broadcasts reach only
        // WidgetProvider_4x1.
        WidgetHost.keepProviders(app, WidgetProvider_4x1.class);
        new AddressRepository(app).saveCurrentAddress("Lyon", 45.764, 4.8357);
        // The id of the second address is kept so it can be compared with the ADDRESS_ID extra at
        // the end.
        long nice = new AddressRepository(app).addAddress("Nice", 43.7102, 7.262);
        int id = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // Before the switches are flipped, the name field shows the generic label rather than the
        // saved city. Once the location-name switch is on, it shows "Lyon".
        assertEquals("Current location", text(id, R.id.tv_widget_address_name));

        // The widget's settings button opens the switches.
        click(id, R.id.iv_widget_setting);
        // Pops the intent started by the settings-button tap and builds the activity from it, so
        // the activity receives whatever extras the widget attached.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Each switch is clicked exactly once, which toggles it. The assertions below expect
        // show-settings to end off and the other four to end on.
        for (int switchId : new int[]{R.id.sw_show_settings, R.id.sw_open_calendar, R.id.sw_open_alarm,
                R.id.sw_show_location_name, R.id.sw_show_date_time}) {
            settings.findViewById(switchId).performClick();
        }
        // Runs whatever the clicks posted, including any saves and widget redraws, before the
        // flags and views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!WidgetSettings.isShowSettings(app) && WidgetSettings.isOpenCalendarOnDateClick(app)
                && WidgetSettings.isOpenAlarmOnTimeClick(app) && WidgetSettings.isShowLocationName(app)
                && WidgetSettings.isShowDateTime(app));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.iv_widget_setting).getVisibility());
        assertEquals("Lyon", text(id, R.id.tv_widget_address_name));
        // With their shortcuts on, the date and the time open the calendar and the alarms.
        click(id, R.id.tv_widget_date);
        // Only the prefix of the calendar provider's time URI is checked, because the rest of the
        // URI carries a time value.
        assertTrue(shadowOf(app).getNextStartedActivity().getData().toString().startsWith("content://com.android.calendar/time/"));
        click(id, R.id.tv_widget_hour);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());

        // A tap on the widget opens the app on the widget's address, here the second one.
        click(id, R.id.iv_next_widget);
        // The next arrow moves the widget to the second address, Nice, before the body is tapped.
        click(id, R.id.rl_widget);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        // Running the activity's lifecycle is expected to start MainActivity at once, and the next
        // started intent is read for that.
        Robolectric.buildActivity(SettingsActivity.class, opened).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(nice, main.getLongExtra("ADDRESS_ID", -1));
        TestSupport.prepareDevice();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Idles so that the home screen finishes loading the address before its name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nice", ((TextView) home.findViewById(R.id.tv_home_address_name)).getText().toString());
    }

    /**
     * Reads from the widget's current view. It throws ClassCastException if the found view is not
     * a TextView.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Idles after the tap so that any broadcast and redraw it triggers have run before the caller
     * asserts.
     */
    private void click(int widgetId, int viewId) {
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
