/*
 * Launches MainActivity against a local WeatherServer and inspects the home fragment's drawer,
 * pager and Now page. With saved addresses, the header shows the first one and the Now page fills
 * in its temperature. With AppConfig.radarMode set, the pager gains a Radar page first, whose web
 * view loads the address's coordinates. With no address, the current-weather block is hidden and
 * the drawer's location entry opens ManagerLocationsActivity.
 */
package com.valnonix.realtimeweather.ui.home.main;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnonix.realtimeweather.AppConfig;
import com.valnonix.realtimeweather.ui.home.navigation.NavigationDrawerFragment;
import com.valnonix.realtimeweather.ui.home.tabRadar.TabRadarFragment;
import com.valnonix.realtimeweather.ui.home.tabnow.NowFragment;
import com.valnonix.realtimeweather.ui.locations.manager.ManagerLocationsActivity;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

/**
 * Start the app: the launcher activity shows the drawer and the pager for the first saved
 * address, fetching its weather from the stand-in server; in radar mode the Radar tab comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void opensDrawerAndPagerForTheFirstSavedAddress() throws Exception {
        saveAddress("London", 51.5074, -0.1278);
        // Paris is saved second, so the header below must still show London.
        saveAddress("Paris", 48.8566, 2.3522);
        MainActivity activity = launch();

        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(home.getChildFragmentManager().findFragmentById(R.id.fr_navigation_drawer));
        ViewPager pager = activity.findViewById(R.id.view_pager_home);
        // Three pages by default, with "Now" first and "Daily" third.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Now", pager.getAdapter().getPageTitle(0));
        assertEquals("Daily", pager.getAdapter().getPageTitle(2));
        assertEquals("London", ((TextView) activity.findViewById(R.id.tv_home_address_name)).getText().toString());

        NowFragment now = page(activity, 0, NowFragment.class);
        TextView temperature = now.getView().findViewById(R.id.tvTemperature);
        // The temperature text stays empty until the weather has been fetched, so the test waits
        // for it before checking visibility.
        waitUntil(() -> temperature.getText().length() > 0);
        assertEquals(View.VISIBLE, now.getView().findViewById(R.id.lnl_currently).getVisibility());
    }

    @Test
    public void radarModePutsTheRadarTabFirst() throws Exception {
        // A static flag, reset in finally so that a failed assert cannot leave radar mode on for
        // other tests.
        AppConfig.radarMode = true;
        try {
            saveAddress("London", 51.5074, -0.1278);
            MainActivity activity = launch();
            ViewPager pager = activity.findViewById(R.id.view_pager_home);
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals("Radar", pager.getAdapter().getPageTitle(0));
            // In radar mode the rll_weather_radar view is hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.rll_weather_radar).getVisibility());
            WebView radar = page(activity, 0, TabRadarFragment.class).getView().findViewById(R.id.web_view_radar);
            // The radar page loads a URL that carries the saved address's coordinates as lat and
            // lng parameters.
            assertTrue(shadowOf(radar).getLastLoadedUrl().contains("lat=51.5074&lng=-0.1278"));
        } finally {
            AppConfig.radarMode = false;
        }
        // Radar mode off again, the next start has the three pages.
        assertEquals(3, ((ViewPager) launch().findViewById(R.id.view_pager_home)).getAdapter().getCount());
    }

    @Test
    public void withoutAddressTheContentIsHiddenAndLocationAddsOne() {
        // No address is saved in this test.
        MainActivity activity = launch();

        NowFragment now = page(activity, 0, NowFragment.class);
        // Without an address, the current-weather block is hidden.
        assertEquals(View.GONE, now.getView().findViewById(R.id.lnl_currently).getVisibility());
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) home.getChildFragmentManager().findFragmentById(R.id.fr_navigation_drawer);
        click(drawer.getView().findViewById(R.id.lnl_location));
        // Tapping the drawer's location entry must start ManagerLocationsActivity.
        assertEquals(ManagerLocationsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
