/*
 * Checks the Daily tab against a forecast from the server started for each test. After an address
 * is saved and MainActivity launched, page 2 of the home pager holds DailyFragment, and its list
 * is awaited until the adapter fills. The expected day is read back from the address repository,
 * so the dialog is compared to stored data rather than to fixed numbers.
 */
package com.valnonix.realtimeweather.ui.home.tabdaily;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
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
 * The Daily tab: the days of the selected address and a day's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {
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
    public void listsTheDaysAndOpensADay() throws Exception {
        long id = saveAddress("Madrid", 40.4168, -3.7038);
        MainActivity activity = launch();
        RecyclerView list = page(activity, 2, DailyFragment.class).getView().findViewById(R.id.rv_daily);
        // Rows appear only after the forecast loads, so the test waits for at least one row before
        // asserting.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        DataDay second = WeatherSdk.getInstance().getAddressRepository().getAddress(id)
                .getWeatherEntity().getDaily().getData().get(1);
        assertEquals(8, list.getAdapter().getItemCount());
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WeatherUtils.formatTemperature(second.getTemperatureMax()),
                ((TextView) dialog.findViewById(R.id.tvMaxTemperature)).getText().toString());
        // The day dialog shows the min/max block and the stored day's formatted maximum
        // temperature.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llMinMaxTemperature).getVisibility());
    }
}
