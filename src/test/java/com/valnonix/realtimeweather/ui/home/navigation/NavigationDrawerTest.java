/*
 * Drives the home screen's navigation drawer through Robolectric as a user would: saved addresses,
 * feature switches, the unit and language dialogs and the auto-start warning. It then checks
 * preferences, scheduled alarms and jobs, registered receivers, and started activities and
 * services. Each test starts a WeatherServer in setUp and stops it in stopServer. For the same
 * span the test instance is registered on the default EventBus, so onMessageEventSettings records
 * each MessageEventSettings posted in between. Taps go through click, which clicks and then idles
 * so posted work settles before assertions; pick does the same for a two-step unit choice.
 */
package com.valnonix.realtimeweather.ui.home.navigation;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.utils.PreferenceHelper;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.models.eventbus.EventSettings;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.receivers.LockScreenReceiver;
import com.valnonix.realtimeweather.services.LockScreenService;
import com.valnonix.realtimeweather.services.OnGoingNotificationService;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.valnonix.realtimeweather.ui.home.navigation.unitsetting.UnitSettingsDialogFragment;
import com.valnonix.realtimeweather.ui.news.NewsUtils;
import com.valnonix.realtimeweather.ui.widget_guide.AppWidgetsGuideActivity;
import com.valnonix.realtimeweather.util.LocaleWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    /**
     * The five feature toggles, tapped in this order once to turn every feature on and once more
     * to turn each off. The assertions after the first loop expect every one of them to start off.
     */
    private static final int[] SWITCHES = {R.id.tg_daily_notification, R.id.tg_notifi_ongoing,
            R.id.tg_dark_background, R.id.tg_lock_screen, R.id.tg_daily_weather_news};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared singleton preferences that the tests read and write directly, so a value set here is
     * what the drawer and dialogs see.
     */
    private final AppPreferences preferences = AppPreferences.getInstance();
    /**
     * Filled by onMessageEventSettings in posting order; the tests read the last entry or index by
     * position, so the order of taps matters.
     */
    private final List<MessageEventSettings> events = new ArrayList<>();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The default EventBus is shared by all tests, so registering here pairs with
        // unregistering in stopServer to keep this subscriber from outliving its test.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onMessageEventSettings(MessageEventSettings event) {
        events.add(event);
    }

    @Test
    public void drawerListsAndSelectsAddressesSwitchesFeaturesAndSavesUnits() {
        // Four addresses at the same coordinates; the first one saved, London, is the home address
        // the drawer shows on launch.
        for (String name : new String[]{"London", "Paris", "Berlin", "Madrid"}) {
            saveAddress(name, 50, 5);
        }
        MainActivity activity = launch();
        RecyclerView addresses = activity.findViewById(R.id.rv_address);
        TextView homeAddress = activity.findViewById(R.id.tv_home_address_name);
        assertEquals("London", homeAddress.getText().toString());
        // Collapsed, the drawer lists three of the four addresses; the more row expands the list
        // to four and a second tap collapses it back to three.
        assertEquals(3, addresses.getAdapter().getItemCount());

        click(activity, R.id.lnl_more);
        assertEquals(4, addresses.getAdapter().getItemCount());
        // Child 3 is the fourth row, Madrid, the last address saved; selecting it replaces the
        // home address name.
        addresses.getChildAt(3).performClick();
        idle();
        assertEquals("Madrid", homeAddress.getText().toString());
        click(activity, R.id.lnl_more);
        assertEquals(3, addresses.getAdapter().getItemCount());

        for (int id : SWITCHES) {
            click(activity, id);
        }
        assertTrue(preferences.isDailyNotificationEnabled());
        // Daily notification schedules an alarm, the ongoing notification enqueues a job whose
        // service is OnGoingNotificationService, and the lock screen registers exactly one
        // LockScreenReceiver.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertTrue(preferences.isOngoingNotificationEnabled());
        assertEquals(OnGoingNotificationService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(27).getService().getClassName());
        assertTrue(preferences.isDarkBackgroundEnabled());
        assertTrue(preferences.isLockScreenEnabled());
        assertEquals(1, lockScreenReceivers());
        assertTrue(NewsUtils.isWeatherNewsEnabled(app));

        // Turned off again, each switch stops its feature.
        for (int id : SWITCHES) {
            click(activity, id);
        }
        assertFalse(preferences.isDailyNotificationEnabled() || preferences.isOngoingNotificationEnabled()
                || preferences.isDarkBackgroundEnabled() || preferences.isLockScreenEnabled() || NewsUtils.isWeatherNewsEnabled(app));
        // Switching off clears the alarm and stops LockScreenService.
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The widgets entry opens the widgets guide.
        click(activity, R.id.lnl_weather_widgets);
        assertEquals(AppWidgetsGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The unit dialog opens half a second after the tap.
        preferences.setWindMetric("Kmh");
        click(activity, R.id.lnl_unit_settings);
        // The dialog is posted with a delay, so the looper is advanced by 500 ms rather than only
        // idled; idle runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog units = ShadowDialog.getLatestDialog();
        pick(units, R.id.lnl_wind_speed_unit, 2);
        assertEquals("Ms", preferences.getWindMetric());
        assertEquals("m/s", ((TextView) units.findViewById(R.id.tv_wind_speed_unit)).getText().toString());
        // The last recorded event is the wind change, flagged as coming from the navigation
        // drawer.
        assertEquals(EventSettings.WIND_SPEED_UNIT_CHANGED, events.get(events.size() - 1).event);
        assertTrue(events.get(events.size() - 1).isFromNavigation());

        // The lock icon of the Now tab changes the same setting; the switch follows it and
        // registers nothing again.
        preferences.setLockScreenEnabled(false);
        // Each post makes the drawer read the preference again, so the toggle's checked state
        // follows the value set just before it.
        EventBus.getDefault().post(new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE));
        assertFalse(((ToggleButton) activity.findViewById(R.id.tg_lock_screen)).isChecked());
        preferences.setLockScreenEnabled(true);
        EventBus.getDefault().post(new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE));
        assertTrue(((ToggleButton) activity.findViewById(R.id.tg_lock_screen)).isChecked());
        // The count stays at one after the toggle is re-checked from the event.
        assertEquals(1, lockScreenReceivers());

        click(activity, R.id.lnl_languages_settings);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(1).performClick();
        idle();
        assertEquals("en", PreferenceHelper.get(app, LocaleWrapper.KEY_LANGUAGE, ""));

        // Leaving the app within the half second after the units tap shows no dialog and throws nothing.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        click(left.get(), R.id.lnl_unit_settings);
        // Pause and stop happen before the 500 ms delay runs, so when the delayed show fires no
        // fragment tagged dialog gets added.
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(left.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void eachUnitChoiceIsSavedAsItsConstantAndAnnounced() {
        // A device in the United States: °F, inHg and inches until the user picks.
        Locale.setDefault(Locale.US);
        // A bare FragmentActivity hosts the dialog fragment under the tag dialog, apart from the
        // drawer.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UnitSettingsDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "dialog");
        idle();
        Dialog units = ShadowDialog.getLatestDialog();

        // Position 0 for temperature gives Celsius, 2 for pressure gives hPa, 0 for precipitation
        // gives mm, and 0 for time format gives 12-hour.
        pick(units, R.id.lnl_temperature_unit, 0);
        pick(units, R.id.lnl_pressure_unit, 2);
        pick(units, R.id.lnl_precipitation_unit, 0);
        pick(units, R.id.lnl_time_format, 0);
        assertFalse(preferences.isFahrenheit());
        assertEquals("hPa", preferences.getPressureMetric());
        assertEquals("mm", preferences.getPrecipitationUnit());
        assertTrue(preferences.is12HourFormat());
        // The four picks post four events in the same order as the picks.
        assertEquals(4, events.size());
        assertEquals(EventSettings.TEMPERATURE_UNIT_CHANGED, events.get(0).event);
        assertEquals(EventSettings.PRESSURE_FORMAT_CHANGED, events.get(1).event);
        assertEquals(EventSettings.PRECIPITATION_FORMAT_CHANGED, events.get(2).event);
        assertEquals(EventSettings.TIME_FORMAT_CHANGED, events.get(3).event);
    }

    @Test
    public void autoStartWarningShowsWhileAFeatureIsOnAndOpensTheMakersScreen() {
        // Sets the device maker and adds that maker's auto-start screen to the package manager, so
        // the app can resolve the component.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        MainActivity activity = launch();
        View warning = activity.findViewById(R.id.rl_auto_start_manager);
        // The warning stays hidden while no background feature is on.
        assertEquals(View.GONE, warning.getVisibility());

        // Turning on the ongoing notification makes the warning appear.
        click(activity, R.id.tg_notifi_ongoing);
        assertEquals(View.VISIBLE, warning.getVisibility());
        click(activity, R.id.rl_auto_start_manager);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(autoStart, shadowOf(activity).getNextStartedActivityForResult().intent.getComponent());
        assertEquals(View.GONE, warning.getVisibility());
    }

    /**
     * Opens the choices of the row and picks the one at the position.
     */
    private static void pick(Dialog units, int rowId, int position) {
        units.findViewById(rowId).performClick();
        idle();
        // At this point the latest dialog is the list of choices, not units; the idle before it
        // lets that list open, and the idle after the click lets the choice apply before the
        // caller asserts.
        RecyclerView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        choices.getChildAt(position).performClick();
        idle();
    }

    /**
     * Counts the receivers registered on the application whose instance is a LockScreenReceiver; a
     * count of one shows that toggling did not register a duplicate.
     */
    private long lockScreenReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof LockScreenReceiver).count();
    }

    /**
     * Clicks the view with this id and idles the main looper so posted work runs before the next
     * assertion; an id missing from the layout throws a NullPointerException.
     */
    private static void click(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
