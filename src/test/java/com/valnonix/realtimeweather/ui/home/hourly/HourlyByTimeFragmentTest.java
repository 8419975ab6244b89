/*
 * Before each test, Berlin is saved, MainActivity is launched against a local WeatherServer, and
 * the test waits until the Now tab's day list has rows. Online, the hour count is compared with
 * what the repository returns for that day's time, and Back must restore the Now tab. Offline, the
 * hourly fragment still opens but a network toast is shown.
 */
package com.valnonix.realtimeweather.ui.home.hourly;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.valnonix.realtimeweather.ui.home.tabnow.NowFragment;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

/**
 * Hourly by time: a day of the Now tab opens the day's hours under a header.
 */
@RunWith(RobolectricTestRunner.class)
public class HourlyByTimeFragmentTest {
    private WeatherServer server;
    private MainActivity activity;
    private RecyclerView days;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        saveAddress("Berlin", 52.52, 13.405);
        activity = launch();
        days = page(activity, 0, NowFragment.class).getView().findViewById(R.id.rvDay);
        // Waiting for rows ensures that a view holder exists at position 1 before a test taps it.
        waitUntil(() -> days.getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesTheDayAndShowsItUnderAHeader() throws Exception {
        // Position 1 is the second day; findViewHolderForAdapterPosition returns null if that row
        // has not been laid out.
        click(days.findViewHolderForAdapterPosition(1).itemView);
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        RecyclerView hours = screen.findViewById(R.id.rvHour);
        waitUntil(() -> hours.getAdapter().getItemCount() > 0);

        long id = WeatherSdk.getInstance().getAddressRepository().getAddresses().get(0).getId();
        DataDay day = WeatherSdk.getInstance().getAddressRepository().getAddress(id).getWeatherEntity().getDaily().getData().get(1);
        // The expected count comes from the repository's weather for the tapped day's time, so it
        // tracks whatever the server returned.
        assertEquals(WeatherSdk.getInstance().getAddressRepository().getWeatherByTime(id, day.getTime()).getHourly().getData().size(),
                hours.getAdapter().getItemCount());
        assertEquals("Berlin", ((TextView) screen.findViewById(R.id.tv_address_name)).getText().toString());
        // Only the prefix is fixed; the rest of the header depends on the day.
        assertTrue(((TextView) screen.findViewById(R.id.tv_hourly_time)).getText().toString().startsWith("Hourly weather "));

        // back on the home screen, the Now tab shows the weather again
        activity.onBackPressed();
        idle();
        View now = page(activity, 0, NowFragment.class).getView();
        // A non-empty temperature shows that the Now page was rebuilt with its weather.
        assertTrue(((TextView) now.findViewById(R.id.tvTemperature)).getText().length() > 0);
    }

    @Test
    public void offlineShowsTheNetworkToast() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(days.findViewHolderForAdapterPosition(1).itemView);

        // The hourly fragment replaces the home screen even offline; only the toast reports the
        // missing network.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HourlyByTimeFragment);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }
}
