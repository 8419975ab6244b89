/*
 * Sends the boot broadcast to the app and checks which parts start again: the ongoing notification
 * job, the daily notification and clock alarms, the clock and lock screen receivers, and
 * LocationService. One test turns the three features on first, the other leaves them off, which
 * shows that the clock receiver and LocationService start regardless, while the jobs and alarms
 * follow the switches. Each test first clears JobIntentService's static map, so that jobs reach
 * this test's JobScheduler.
 */
package com.valnonix.realtimeweather.receivers;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.services.DailyNotificationService;
import com.valnonix.realtimeweather.services.LocationService;
import com.valnonix.realtimeweather.services.OnGoingNotificationService;
import com.valnonix.realtimeweather.ui.widgets.WidgetStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @Before
    public void setUp() throws Exception {
        // Without this, a JobScheduler kept from an earlier test's application would receive the
        // job and getAllPendingJobs would stay empty.
        prepareDevice();
    }

    @Test
    public void bootRestartsEnabledFeaturesTheirSchedulesTheClockAndLocationService() {
        AppPreferences preferences = new AppPreferences(app);
        preferences.setOngoingNotificationEnabled(true);
        preferences.setDailyNotificationEnabled(true);
        preferences.setLockScreenEnabled(true);
        boot();

        // The ongoing notification must be the first pending job; get(0) fails on an empty list
        // instead of returning null.
        assertEquals(OnGoingNotificationService.class.getName(),
                jobScheduler.getAllPendingJobs().get(0).getService().getClassName());
        List<String> alarmTargets = alarmTargets();
        assertTrue(alarmTargets.contains(DailyNotificationService.class.getName()));
        assertTrue(alarmTargets.contains(ClockReceiver.class.getName()));
        // registered looks at receivers registered at run time, so this shows the boot handler
        // registered the clock receiver itself.
        assertTrue(registered(Intent.ACTION_TIME_TICK, ClockReceiver.class));
        assertTrue(registered(Intent.ACTION_SCREEN_OFF, LockScreenReceiver.class));
        // getNextStartedService takes the oldest started service not yet read, so LocationService
        // must be the first service the boot started.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootWithFeaturesOffStartsOnlyTheClockAndLocationService() {
        boot();

        assertTrue(jobScheduler.getAllPendingJobs().isEmpty());
        // With every feature off not even the clock alarm is scheduled, so that alarm goes with
        // the enabled features.
        assertTrue(alarmTargets().isEmpty());
        assertFalse(registered(Intent.ACTION_SCREEN_OFF, LockScreenReceiver.class));
        assertTrue(registered(Intent.ACTION_TIME_TICK, ClockReceiver.class));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private void boot() {
        // A boot starts a new process: no clock receiver is registered yet.
        WidgetStore.unregisterClockReceiver(app);
        // The broadcast is delivered through the main looper; idle runs it and the work the
        // receiver posts before the checks read the results.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
    }

    /**
     * Turns each scheduled alarm into the class that its PendingIntent's saved intent targets, so
     * a check can ask for a service or receiver by name.
     */
    private List<String> alarmTargets() {
        List<String> targets = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return targets;
    }

    private boolean registered(String action, Class<? extends BroadcastReceiver> receiverClass) {
        // Lists the receivers whose filters match an intent with only the action set.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(action))) {
            if (receiverClass.isInstance(receiver)) return true;
        }
        return false;
    }
}
