package com.valnonix.realtimeweather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.JobIntentService;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.network.WeatherApi;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * Shared setup of the tests: the device, the stand-in weather server, saved places, MainActivity
 * as the launcher starts it, and the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Makes the device as Android gives it: with an ANDROID_ID, which the test ad requests hash,
     * and without the JobScheduler of an earlier test's application, which JobIntentService keeps
     * in a static map.
     */
    public static void prepareDevice() throws ReflectiveOperationException {
        // Any fixed 16-hex-digit id works; the ad requests only need one to be present.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Reaches a private static field of the support library by name, so NoSuchFieldException
        // here means the field was renamed.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** Prepares the device and starts the stand-in weather server for the SDK. */
    public static WeatherServer startServer() throws Exception {
        prepareDevice();
        // The port is not fixed; the base URL is read back from the server just below.
        WeatherServer server = WeatherServer.start(0);
        // Must be set before the SDK issues its first request.
        System.setProperty(WeatherApi.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /**
     * Returns the id the SDK's address repository gives the new address.
     */
    public static long saveAddress(String name, double latitude, double longitude) {
        return WeatherSdk.getInstance().getAddressRepository().addAddress(name, latitude, longitude);
    }

    public static MainActivity launch() {
        // setup() carries the activity through create, start, resume and visible, as a launch
        // does.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main looper, including a little of its delayed work (frames, posted tasks).
     */
    public static void idle() {
        // Only tasks due within the next 50 ms of looper time run; later ones stay queued.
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
     * Idles the main looper until the condition holds; the SDK and the services work on threads
     * of their own.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Fifteen seconds of real time, since the workers run on real threads, not the looper's
        // clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            // Lets the worker threads make progress between looper runs.
            Thread.sleep(20);
        }
        // Fails with the condition still false rather than hanging the test run.
        assertTrue(condition.getAsBoolean());
    }

    /** The window the app added to the window manager that holds the view, or null. */
    public static View findWindow(int id) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        // Returns the first window whose tree contains the id.
        for (View view : windowManager.getViews()) {
            if (view.findViewById(id) != null) return view;
        }
        return null;
    }

    /**
     * Shows the home pager's page at the position and returns it.
     */
    public static <T extends Fragment> T page(MainActivity activity, int position, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager_home)).setCurrentItem(position, false);
        // Lets the pager attach the page's fragment before the search below.
        idle();
        // Pager pages are children of the home fragment, not of the activity's fragment manager.
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Also thrown when the page at that position has not been created yet.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
