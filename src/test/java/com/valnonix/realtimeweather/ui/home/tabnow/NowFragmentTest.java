/*
 * Drives the Now tab on page 0 of MainActivity for a saved London address, using the forecast from
 * the server started for each test. After waiting for the temperature text, it checks the summary
 * against the repository's WeatherEntity and checks the 24-hour and 8-day lists and charts. It
 * then runs refresh, the two detail dialogs, the lock icon, and the rate and radar entries in one
 * sequence. Later steps depend on earlier ones: the lock is tapped on and then off, and each
 * started intent is taken from the shadow's queue in order.
 */
package com.valnonix.realtimeweather.ui.home.tabnow;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.services.LockScreenService;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.valnonix.realtimeweather.ui.radar.RadarActivity;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import weatherserver.WeatherServer;

/**
 * The Now tab, driven through its views as a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class NowFragmentTest {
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
    public void showsTheWeatherAndRunsItsEntries() throws Exception {
        long id = saveAddress("London", 51.5074, -0.1278);
        MainActivity activity = launch();
        View view = page(activity, 0, NowFragment.class).getView();
        TextView temperature = view.findViewById(R.id.tvTemperature);
        // The text stays empty until the forecast loads, so waiting for it also means the
        // repository now holds a WeatherEntity for the address.
        waitUntil(() -> temperature.getText().length() > 0);

        // Kept as the snapshot from before the refresh; its updated time is the baseline the
        // refreshed forecast must exceed.
        WeatherEntity weather = WeatherSdk.getInstance().getAddressRepository().getAddress(id).getWeatherEntity();
        assertEquals(WeatherUtils.formatTemperature(weather.getCurrently().getTemperature()), temperature.getText().toString());
        assertEquals(24, ((RecyclerView) view.findViewById(R.id.rvHour)).getAdapter().getItemCount());
        assertEquals(24, ((LineChart) view.findViewById(R.id.line_chart_hourly)).getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(8, ((RecyclerView) view.findViewById(R.id.rvDay)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) view.findViewById(R.id.rvChartDaily)).getAdapter().getItemCount());

        // pull to refresh stores a new forecast
        Thread.sleep(5);
        // onRefresh is called on the fragment as the pull gesture would call it.
        page(activity, 0, NowFragment.class).onRefresh();
        waitUntil(() -> WeatherSdk.getInstance().getAddressRepository().getAddress(id)
                .getWeatherEntity().getUpdated() > weather.getUpdated());

        click(view.findViewById(R.id.ll_detail_currently));
        Dialog currently = ShadowDialog.getLatestDialog();
        assertTrue(currently.isShowing());
        click(view.findViewById(R.id.ll_detail_weather_detail));
        // The weather-detail row opens a second dialog, distinct from the first.
        assertNotSame(currently, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ImageView lock = view.findViewById(R.id.iv_lock_home);
        click(lock);
        assertTrue(AppPreferences.getInstance().isLockScreenEnabled());
        // Once enabled, the icon is created from ic_lock_home; the second tap disables the lock
        // screen and stops LockScreenService.
        assertEquals(R.drawable.ic_lock_home, shadowOf(lock.getDrawable()).getCreatedFromResId());
        click(lock);
        assertFalse(AppPreferences.getInstance().isLockScreenEnabled());
        assertEquals(LockScreenService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());

        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_gift_home).getVisibility());
        click(view.findViewById(R.id.iv_rate_home));
        // The rate icon starts a market intent for the app's package.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.weatherreport.radar.widget", rate.getDataString());

        click(view.findViewById(R.id.rll_radar));
        Intent radar = shadowOf(activity).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), radar.getComponent().getClassName());
        // The radar screen receives the id of the shown address under ADDRESS_ID.
        assertEquals(id, radar.getLongExtra("ADDRESS_ID", 0));
    }
}
