/*
 * Calls HourlyDetailDialog directly on a plain Activity, using a WeatherEntity parsed from the
 * forecast that WeatherApi fetches from the server started in setUp. Expected text is built with
 * WeatherUtils formatters from the same data, so no literal values are asserted. The second test
 * shows a day dialog and then an hour dialog on one HourlyDetailDialog instance and checks that
 * the hour's temperature is visible afterwards.
 */
package com.valnonix.realtimeweather.ui.home.tabhourly;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.jndwork.weathersdk.network.WeatherApi;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import weatherserver.WeatherServer;

/**
 * The detail dialogs the Now, Hourly and Daily tabs open, with a forecast of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HourlyDetailDialogTest {
    private WeatherServer server;
    private Activity activity;
    private WeatherEntity weather;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // WeatherApi.get returns the forecast body as text for these coordinates, and it is parsed
        // into a WeatherEntity before any test runs.
        weather = new WeatherEntity(new JSONObject(WeatherApi.get("/forecast?lat=51.5074&lng=-0.1278")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void currentlyDialogKeepsTheChanceOfRainAndShowsTheWindSpeedWithItsDirection() {
        Currently currently = weather.getCurrently();
        // The current conditions are passed together with the first daily entry and the argument
        // 0.
        new HourlyDetailDialog().showCurrentlyDialog(activity, currently, 0, weather.getDaily().getData().get(0));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rain text is the precipitation type in parentheses followed directly by the probability,
        // with no space between them.
        assertEquals("(" + WeatherUtils.getPrecipTypeText(activity, currently.getPrecipType()) + ")"
                        + WeatherUtils.formatProbability(currently.getPrecipProbability()),
                ((TextView) dialog.findViewById(R.id.tv_rain_probability)).getText().toString());
        // Wind text is the direction, then a single space, then the formatted speed.
        assertEquals(WeatherUtils.getWindDirection(currently.getWindBearing(), activity) + " "
                        + WeatherUtils.formatWindSpeed(activity, currently.getWindSpeed()),
                ((TextView) dialog.findViewById(R.id.tvWind)).getText().toString());
    }

    @Test
    public void hourDialogAfterADayDialogShowsTheTemperatureAgain() {
        HourlyDetailDialog dialog = new HourlyDetailDialog();
        DataDay day = weather.getDaily().getData().get(0);
        // The first call passes a day with a null hour and the second an hour with a null day,
        // both on the same instance. The assertion checks the hour call leaves the temperature
        // visible whatever the day call set.
        dialog.showHourDetailDialog(activity, day, null, weather.getTimezone(), day.getMoonPhase());
        dialog.showHourDetailDialog(activity, null, weather.getHourly().getData().get(0), weather.getTimezone(), day.getMoonPhase());

        TextView temperature = ShadowDialog.getLatestDialog().findViewById(R.id.tvTemperature);
        assertEquals(View.VISIBLE, temperature.getVisibility());
        assertEquals(WeatherUtils.formatTemperature(weather.getHourly().getData().get(0).getTemperature()),
                temperature.getText().toString());
    }
}
