/*
 * Creates a 4x1 widget, sends the once-a-minute time broadcast, and checks that the app answers
 * with a widget update naming that widget. The ongoing notification job is queued only after the
 * setting is turned on, so each tick redraws the widgets always and the notification only when
 * enabled.
 */
package com.valnonix.realtimeweather.receivers;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.services.OnGoingNotificationService;
import com.valnonix.realtimeweather.ui.widgets.WidgetProvider_4x1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @Before
    public void setUp() throws Exception {
        prepareDevice();
    }

    @Test
    public void everyMinuteRedrawsWidgetsAndAnEnabledOngoingNotification() {
        // createWidget returns the id that the update broadcast must list.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);

        tick();
        // Index 1 because tick clears the record before sending, so the TIME_TICK itself is entry
        // 0 and the update the receiver sends comes next.
        Intent update = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertArrayEquals(new int[]{widgetId}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        // The ongoing notification is off by default, so the tick queues no job.
        assertTrue(jobScheduler.getAllPendingJobs().isEmpty());

        new AppPreferences(app).setOngoingNotificationEnabled(true);
        tick();
        assertEquals(OnGoingNotificationService.class.getName(),
                jobScheduler.getAllPendingJobs().get(0).getService().getClassName());
    }

    /** The system's once-a-minute broadcast; the app registered its clock receiver on start. */
    private void tick() {
        // Clearing first keeps the update at a fixed index on each tick.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
    }
}
