/*
 * Exercises the Hourly tab on page 1 of MainActivity, using a forecast from the server started for
 * each test. It waits for the list to fill, checks 48 rows, opens the third hour's dialog and
 * compares its temperature to the stored DataHour. It then scrolls away and posts
 * SCROLL_TAB_NOW_TO_TOP to check that the list returns to its first row.
 */
package com.valnonix.realtimeweather.ui.home.tabhourly;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.valnonix.realtimeweather.models.eventbus.EventSettings;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import weatherserver.WeatherServer;

/**
 * The Hourly tab: the hours of the selected address, an hour's dialog, scroll to top.
 */
@RunWith(RobolectricTestRunner.class)
public class HourlyFragmentTest {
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
    public void listsTheHoursOpensAnHourAndScrollsToTop() throws Exception {
        long id = saveAddress("Paris", 48.8566, 2.3522);
        MainActivity activity = launch();
        RecyclerView list = page(activity, 1, HourlyFragment.class).getView().findViewById(R.id.rvHour);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        // Read back from the repository after loading, so the expected temperature is whatever the
        // server returned; index 2 matches the tapped position 2.
        DataHour third = WeatherSdk.getInstance().getAddressRepository().getAddress(id)
                .getWeatherEntity().getHourly().getData().get(2);
        assertEquals(48, list.getAdapter().getItemCount());
        click(list.findViewHolderForAdapterPosition(2).itemView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WeatherUtils.formatTemperature(third.getTemperature()),
                ((TextView) dialog.findViewById(R.id.tvTemperature)).getText().toString());

        // Scrolling to the last of 48 rows, position 47, moves the first visible position off 0,
        // so the later check for 0 shows that the event scrolled the list.
        list.scrollToPosition(47);
        idle();
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // The Now-tab scroll event also moves this Hourly list; idle lets the scroll run on the
        // main looper before the position is read.
        EventBus.getDefault().post(new MessageEventSettings(EventSettings.SCROLL_TAB_NOW_TO_TOP));
        idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
