/*
 * Follows the lock screen from a saved switch to its window and back, with weather from a local
 * WeatherServer. With the switch saved as on, re-creating the application must register
 * LockScreenReceiver once. The screen-off and screen-on broadcasts must request audio focus, give
 * up the focus of the previous event and start LockScreenService. The service is then run by hand
 * to check its foreground notification and its hour and day lists in Celsius. A ringing call
 * reported through the focus listener must stop the service, and so must the next screen event
 * once the switch is off.
 */
package com.valnonix.realtimeweather.services;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.jndwork.weathersdk.network.WeatherApi;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.receivers.LockScreenReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Set;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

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
    public void screenOffShowsHoursAndDaysUntilACallOrTheSwitchStopsIt() throws Exception {
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        long id = saveAddress("Paris", 48.85, 2.35);
        // Weather is saved before the service starts, so its lists have data to show.
        repository.saveWeather(id, new JSONObject(WeatherApi.get("/forecast?" + WeatherApi.coordinates(48.85, 2.35))));
        AppPreferences preferences = new AppPreferences(app);
        // Celsius is chosen so that the expected values below are converted from the Fahrenheit
        // figures in the saved weather.
        preferences.setFahrenheit(false);
        // Turned on earlier; the app's process starts again, without a reboot.
        preferences.setLockScreenEnabled(true);
        app.onCreate();
        // Exactly one registration: a second one would handle every screen event twice.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof LockScreenReceiver).count());

        // Screen off takes the focus for a while, other playback only ducking, and starts it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // Kept so the test can check that the next screen event abandons this same listener.
        AudioManager.OnAudioFocusChangeListener firstListener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(audioManager).getLastAudioFocusRequest().durationHint);
        // Taking this started service here means the call further down returns the one started by
        // screen on.
        assertNotNull(shadowOf(app).getNextStartedService());
        // The next screen event gives up the focus it took before.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(firstListener, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
        AudioManager.OnAudioFocusChangeListener focusListener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());

        ServiceController<LockScreenService> controller =
                Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        View lockScreen = findWindow(R.id.rv_lock_hours);
        // RecyclerView creates child rows only after measure and layout; without this pass
        // getChildAt below would return null.
        lockScreen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lockScreen.layout(0, 0, 1080, 1920);
        RecyclerView hours = lockScreen.findViewById(R.id.rv_lock_hours);
        RecyclerView days = lockScreen.findViewById(R.id.rv_lock_days);
        // 48 hourly rows and 8 daily rows are expected from the saved forecast.
        assertEquals(48, hours.getAdapter().getItemCount());
        assertEquals(8, days.getAdapter().getItemCount());
        WeatherEntity weather = repository.getAddress(id).getWeatherEntity();
        // Worked example: 68°F gives (68 - 32) * 5 / 9 = 20, which the first hour row must show as
        // "20".
        long hourCelsius = Math.round((weather.getHourly().getData().get(0).getTemperature() - 32) * 5 / 9);
        assertEquals(String.valueOf(hourCelsius), text(hours.getChildAt(0), R.id.tvTemperature));
        // The hours stand side by side.
        assertTrue(hours.getChildCount() > 1);
        // The second row starts at or after the first row's right edge, so the hours run
        // horizontally.
        assertTrue(hours.getChildAt(1).getLeft() >= hours.getChildAt(0).getRight());
        long maxCelsius = Math.round((weather.getDaily().getData().get(0).getTemperatureMax() - 32) * 5 / 9);
        // A one-digit non-negative maximum gets a leading zero, so 7 shows as "07", while 12 stays
        // "12" and -3 stays "-3".
        assertEquals((maxCelsius >= 0 && maxCelsius < 10 ? "0" : "") + maxCelsius,
                text(days.getChildAt(0), R.id.tvMaxTemperature));

        // A ringing phone stops it, and the thread that looked at the call ends.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        // The listener hears of a transient loss while the audio mode is ringtone, which the
        // service treats as a call.
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Intent stopped = null;
        // Polls up to 100 times at 20 ms, about 2 seconds, for the stop request; stopped stays
        // null if none arrives.
        for (int i = 0; i < 100 && stopped == null; i++) {
            Thread.sleep(20);
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertEquals(LockScreenService.class.getName(), stopped.getComponent().getClassName());
        // Waits until no thread remains that was not in the snapshot, so the thread started for
        // the call check has ended.
        waitUntil(() -> threads.containsAll(Thread.getAllStackTraces().keySet()));
        controller.destroy();
        // Destroying the service removes the lock-screen window.
        assertNull(findWindow(R.id.rv_lock_hours));

        // Once turned off, the next screen event stops it too.
        preferences.setLockScreenEnabled(false);
        // With the switch off, a screen event stops the service instead of showing it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The focus taken by the last screen-on event is given up here as well.
        assertEquals(focusListener, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
