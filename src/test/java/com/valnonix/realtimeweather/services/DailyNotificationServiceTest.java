/*
 * Drives the daily notification from its schedule to the posted notification: moves the device
 * clock with a time zone, schedules the alarm, fires it, runs the started service and reads the
 * notification. The scheduled alarm lies at 07:00 within the next day and repeats daily, a second
 * run that day posts nothing, and turning the switch off removes the alarm. Runs after the fifth
 * minute of the hour, or with no saved address, post nothing.
 */
package com.valnonix.realtimeweather.services;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.weather.Currently;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.valnonix.realtimeweather.util.NotificationScheduler;
import com.valnonix.realtimeweather.utils.WeatherUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationServiceTest {

    private static final long DAY = AlarmManager.INTERVAL_DAY;

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * setClock replaces the JVM-wide default time zone, so the one in force before the test is
     * kept here and put back in tearDown.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private WeatherServer server;
    private long addressId;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        addressId = new AddressRepository(app).saveCurrentAddress("Paris, France", 48.8566, 2.3522);
        // Celsius is chosen so that the expected text below converts the stored temperature.
        new AppPreferences(app).setFahrenheit(false);
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void drawerToggleSchedulesSevenOClockThenOneNotificationThatDayUntilOff() throws Exception {
        // At 07:02 today's 07:00 has passed, so the next trigger is tomorrow, just under a day
        // ahead, which the range check below still accepts.
        setClock(7, 2);
        // The drawer's toggle saves the switch and schedules the notification.
        new AppPreferences(app).setDailyNotificationEnabled(true);
        NotificationScheduler.scheduleDailyNotification();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.triggerAtTime);
        // Calendar reads the trigger in the moved time zone, so it shows the local 07:00.
        assertEquals("07:00", String.format("%02d:%02d", trigger.get(Calendar.HOUR_OF_DAY), trigger.get(Calendar.MINUTE)));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() && alarm.triggerAtTime <= System.currentTimeMillis() + DAY);
        assertEquals(DAY, alarm.interval);

        alarms.fireAlarm(alarm);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DailyNotificationService.class.getName(), started.getComponent().getClassName());
        run(started);
        Notification notification = shadowOf(notificationManager).getNotification(1100);
        Currently currently = new AddressRepository(app).getAddress(addressId).getWeatherEntity().getCurrently();
        assertEquals("Paris, France", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The stored temperature is converted from Fahrenheit and rounded: 50 gives (50 - 32) * 5
        // / 9 = 10, so the text reads "10°C (" plus the translated summary and ")".
        assertEquals(Math.round((currently.getTemperature() - 32) * 5 / 9) + "°C ("
                + WeatherUtils.translateSummary(currently.getSummary(), app) + ")", notification.extras.getString(Notification.EXTRA_TEXT));

        // The schedule firing again that day posts nothing more.
        notificationManager.cancelAll();
        // The same intent runs again; the empty notification list shows the service remembers it
        // already posted that day.
        run(started);
        assertEquals(0, shadowOf(notificationManager).size());

        // Turned off, the schedule is removed.
        new AppPreferences(app).setDailyNotificationEnabled(false);
        NotificationScheduler.scheduleDailyNotification();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void postsNothingAfterTheFifthMinuteOfTheHourOrWithoutAnAddress() throws Exception {
        setClock(7, 6);
        // At 07:06 the hour matches the extra but the minute is past the window, so nothing is
        // posted.
        run(new Intent(app, DailyNotificationService.class).putExtra("HOUR_OF_DAY", 7));
        assertEquals(0, shadowOf(notificationManager).size());

        new AddressRepository(app).removeAddress(addressId);
        // Back at 07:03, inside the window, only the missing address can stop the post.
        setClock(7, 3);
        run(new Intent(app, DailyNotificationService.class).putExtra("HOUR_OF_DAY", 7));
        assertEquals(0, shadowOf(notificationManager).size());
    }

    /** Makes the device clock read hour:minute by moving the default time zone. */
    private static void setClock(int hour, int minute) {
        // Target time of day in milliseconds minus the current UTC time of day; at 10:00 UTC a
        // target of 07:02 gives -10,680,000, i.e. minus 2 h 58 min.
        long offset = (hour * 60 + minute) * 60000L - System.currentTimeMillis() % DAY;
        // Wraps the offset into -12 h to +12 h; at 20:00 UTC a target of 07:02 gives -46,680,000,
        // which becomes (−46,680,000 + 129,600,000) % 86,400,000 − 43,200,000 = 39,720,000, i.e.
        // +11:02.
        offset = ((offset % DAY) + DAY + DAY / 2) % DAY - DAY / 2;
        // The wrapped offset is at most 43,200,000 in size, so the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
    }

    /** Starts the service as Android does and waits for its worker to end. */
    private static void run(Intent intent) throws InterruptedException {
        // create followed by startCommand with start id 1 follows the order Android uses to start
        // a service.
        DailyNotificationService service = Robolectric.buildService(DailyNotificationService.class, intent)
                .create().startCommand(0, 1).get();
        // The service works on its own thread, so the looper is idled until it stops itself,
        // failing after 15 seconds.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }
}
