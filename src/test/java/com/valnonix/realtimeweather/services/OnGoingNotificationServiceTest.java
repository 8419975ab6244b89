/*
 * Checks the ongoing weather notification that the drawer's switch controls. A current-location
 * address is saved with weather from a local WeatherServer and Celsius is chosen. Starting
 * OnGoingNotificationService enqueues work, which runEnqueuedWork runs on the test thread. The
 * posted notification must show the address and temperature, be ongoing and leave a fifteen-minute
 * alarm for ClockReceiver; firing it must enqueue one job. With the switch off, the same
 * start-and-run steps must remove the notification.
 */
package com.valnonix.realtimeweather.services;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.network.WeatherApi;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.receivers.ClockReceiver;
import com.valnonix.realtimeweather.utils.WeatherUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class OnGoingNotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawerToggleShowsCurrentWeatherKeepsItFreshAndOffRemovesIt() throws Exception {
        AddressRepository repository = new AddressRepository(app);
        // Saved as the current-location address, the one the notification is built for.
        long id = repository.saveCurrentAddress("Paris, France", 48.8566, 2.3522);
        repository.saveWeather(id, new JSONObject(WeatherApi.get("/forecast?" + WeatherApi.coordinates(48.8566, 2.3522))));
        Currently currently = repository.getAddress(id).getWeatherEntity().getCurrently();

        // The drawer's toggle saves the switch and starts the service.
        AppPreferences preferences = new AppPreferences(app);
        preferences.setFahrenheit(false);
        preferences.setOngoingNotificationEnabled(true);
        OnGoingNotificationService.startService(app, new Intent());
        runEnqueuedWork();

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Paris, France", notification.extras.getString(Notification.EXTRA_TITLE));
        // Worked example: a current 50°F gives Math.round(18 * 5 / 9) = 10, so the text reads
        // "10°C (" plus the translated summary and ")".
        assertEquals(Math.round((currently.getTemperature() - 32) * 5 / 9) + "°C ("
                + WeatherUtils.translateSummary(currently.getSummary(), app) + ")", notification.extras.getString(Notification.EXTRA_TEXT));
        // A non-zero FLAG_ONGOING_EVENT bit means the notification is ongoing and cannot be swiped
        // away.
        assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);

        // Its schedule sends the refresh to ClockReceiver, which starts the service again.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Peeked, not removed, so the same alarm can be fired below.
        ShadowAlarmManager.ScheduledAlarm refresh = alarms.peekNextScheduledAlarm();
        assertEquals(ClockReceiver.class.getName(), shadowOf(refresh.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, refresh.interval);
        // The queue is emptied first, so the single pending job counted next can only come from
        // the alarm.
        jobScheduler.cancelAll();
        alarms.fireAlarm(refresh);
        idle();
        assertEquals(1, jobScheduler.getAllPendingJobs().size());

        // Off: the toggle saves the switch and starts the service, which removes the notification.
        preferences.setOngoingNotificationEnabled(false);
        OnGoingNotificationService.startService(app, new Intent());
        runEnqueuedWork();
        // The notification manager holds no notifications once the switch is off.
        assertEquals(0, shadowOf(notificationManager).size());
    }

    /** Runs the work JobScheduler holds for the service, as the system would. */
    private void runEnqueuedWork() {
        // The first pending job must target this service, confirming that startService enqueued
        // through JobScheduler.
        assertEquals(OnGoingNotificationService.class.getName(),
                jobScheduler.getAllPendingJobs().get(0).getService().getClassName());
        // Clearing the queue lets the next check count only work enqueued after this run.
        jobScheduler.cancelAll();
        // onHandleWork runs synchronously on the test thread, so the notification is posted by the
        // time this returns.
        Robolectric.buildService(OnGoingNotificationService.class).create().get().onHandleWork(new Intent());
    }
}
