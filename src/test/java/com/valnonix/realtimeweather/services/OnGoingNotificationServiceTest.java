package com.valnonix.realtimeweather.services;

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
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.network.listener.WeatherListener;
import com.jndwork.weathersdk.network.request.WeatherRequest;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.receivers.ClockReceiver;
import com.valnonix.realtimeweather.utils.WeatherUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import weatherserver.WeatherServer;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OnGoingNotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private WeatherServer server;

    @Before
    public void forgetJobSchedulerOfEarlierTests() throws Exception {
        // JobIntentService keeps the JobScheduler of the first application it served in a static map.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void drawerToggleShowsCurrentWeatherKeepsItFreshAndOffRemovesIt() throws Exception {
        server = WeatherServer.start(0);
        System.setProperty("weathersdk.baseUrl", server.getBaseUrl());
        AddressRepository repository = new AddressRepository(app);
        long id = repository.saveCurrentAddress("Paris, France", 48.8566, 2.3522);
        boolean[] done = {false};
        new WeatherRequest(app, new WeatherListener() {
            @Override
            public void onSuccess(String result, long addressId) {
                done[0] = true;
            }

            @Override
            public void onFailure(String message, long addressId) {
            }
        }).fetch(48.8566, 2.3522, id);
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Currently currently = repository.getAddress(id).getWeatherEntity().getCurrently();

        // The drawer's toggle saves the switch and starts the service.
        AppPreferences preferences = new AppPreferences(app);
        preferences.setFahrenheit(false);
        preferences.setOngoingNotificationEnabled(true);
        OnGoingNotificationService.startService(app, new Intent());
        runEnqueuedWork();

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Paris, France", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Math.round((currently.getTemperature() - 32) * 5 / 9) + "°C ("
                + WeatherUtils.translateSummary(currently.getSummary(), app) + ")", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);

        // Its schedule sends the refresh to ClockReceiver, which starts the service again.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm refresh = alarms.peekNextScheduledAlarm();
        assertEquals(ClockReceiver.class.getName(), shadowOf(refresh.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, refresh.interval);
        jobScheduler.cancelAll();
        alarms.fireAlarm(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, jobScheduler.getAllPendingJobs().size());

        // Off: the toggle saves the switch and starts the service, which removes the notification.
        preferences.setOngoingNotificationEnabled(false);
        OnGoingNotificationService.startService(app, new Intent());
        runEnqueuedWork();
        assertEquals(0, shadowOf(notificationManager).size());
    }

    /** Runs the work JobScheduler holds for the service, as the system would. */
    private void runEnqueuedWork() {
        assertEquals(OnGoingNotificationService.class.getName(),
                jobScheduler.getAllPendingJobs().get(0).getService().getClassName());
        jobScheduler.cancelAll();
        Robolectric.buildService(OnGoingNotificationService.class).create().get().onHandleWork(new Intent());
    }
}
