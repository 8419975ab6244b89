package com.valnonix.realtimeweather.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jndwork.weathersdk.WeatherSdk;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * Starts the stand-in weather server, saves a place and launches MainActivity as the launcher
 * does, for the tests of the home screen.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    public static WeatherServer startServer() throws IOException {
        WeatherServer server = WeatherServer.start(0);
        System.setProperty("weathersdk.baseUrl", server.getBaseUrl());
        return server;
    }

    public static long saveAddress(String name, double latitude, double longitude) {
        return WeatherSdk.getInstance().getAddressRepository().addAddress(name, latitude, longitude);
    }

    public static MainActivity launch() {
        // A device has an ANDROID_ID, which the ad requests hash; Robolectric starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main looper, including a little of its delayed work (frames, posted tasks).
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Taps the view and lets the main looper run what the tap posted, including the re-enabling
     * of ButterKnife's click debouncing, which is shared by all views.
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Idles the main looper until the condition holds; the SDK fetches on its own thread.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Shows the pager's page at the position and returns it.
     */
    public static <T extends Fragment> T page(MainActivity activity, int position, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager_home)).setCurrentItem(position, false);
        idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
