/*
 * Checks that WeatherUtils turns raw values into text in whichever unit is saved in
 * AppPreferences, and that bearings and UV indexes map to the right labels. Each assertion depends
 * on the preference written just before it, so the order of setting and formatting matters.
 */
package com.valnonix.realtimeweather.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valnonix.realtimeweather.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void convertsSdkValuesToEachSavedUnit() {
        AppPreferences preferences = new AppPreferences(context);

        preferences.setFahrenheit(true);
        // The one-argument form takes Fahrenheit and gives a bare number: 68 °F stays 68 here and
        // becomes 20 after the switch to Celsius.
        assertEquals("68", WeatherUtils.formatTemperature(68));
        // 71.6 °F rounds to 72; in Celsius (71.6 − 32) × 5 / 9 = 22.
        assertEquals("72°F", WeatherUtils.formatTemperature(context, 71.6));
        preferences.setFahrenheit(false);
        assertEquals("20", WeatherUtils.formatTemperature(68));
        assertEquals("22°C", WeatherUtils.formatTemperature(context, 71.6));
        // Uses the Celsius setting from above: 30 °F is −1.1 °C, shown as −1.
        assertEquals("-1°C", WeatherUtils.formatDewPoint(30));

        // Input is 10 mph: 10 × 1.609 = 16.09 shows as 16.1 km/h and 4.47 m/s as 4.5, so one
        // decimal place.
        String[][] windSpeeds = {{"Mph", "10 mph"}, {"Kmh", "16.1 km/h"}, {"Ms", "4.5 m/s"},
                {"Knot", "8.7 knots"}, {"Fts", "14.7 ft/s"}};
        for (String[] windSpeed : windSpeeds) {
            preferences.setWindMetric(windSpeed[0]);
            assertEquals(windSpeed[1], WeatherUtils.formatWindSpeed(context, 10));
        }

        // 1013.25 hPa equals 760 mmHg and 29.92 inHg; the saved key mBar gives the label mbar.
        String[][] pressures = {{"mmHg", "760 mmHg"}, {"inHg", "29.92 inHg"}, {"hPa", "1013 hPa"},
                {"mBar", "1013 mbar"}};
        for (String[] pressure : pressures) {
            preferences.setPressureMetric(pressure[0]);
            assertEquals(pressure[1], WeatherUtils.formatPressure(context, 1013.25));
        }

        preferences.setPrecipitationUnit("mm");
        // 0.1 in/h × 25.4 = 2.54 mm/h; the given DecimalFormat drops trailing zeros, so inches
        // show as 0.1.
        assertEquals("2.54 mm/h", WeatherUtils.formatPrecipIntensity(context, 0.1, new DecimalFormat("#0.##")));
        preferences.setPrecipitationUnit("in");
        assertEquals("0.1 in/h", WeatherUtils.formatPrecipIntensity(context, 0.1, new DecimalFormat("#0.##")));

        // 0.456 becomes 46 percent, with a leading space.
        assertEquals(" 46%", WeatherUtils.formatProbability(0.456));
    }

    @Test
    public void windDirectionIsTheNearestOfEightPoints() {
        // 22 and 23 bracket the 22.5° edge between N and NE; 337.4 stays NW while 337.5 gives N,
        // so a bearing exactly on an edge goes to the next point clockwise.
        double[] bearings = {0, 22, 23, 100, 180, 225, 300, 337.4, 337.5, 359};
        String[] directions = {"N", "N", "NE", "E", "S", "SW", "NW", "NW", "N", "N"};
        for (int i = 0; i < bearings.length; i++) {
            assertEquals(directions[i], WeatherUtils.getWindDirection(bearings[i], context));
        }
    }

    @Test
    public void uvLevelStepsUpAtThreeSixEightAndEleven() {
        // Each threshold is tried just below and exactly at its value.
        double[] indexes = {0, 2.9, 3, 5.8, 6, 7.9, 8, 10.9, 11};
        String[] levels = {"Low", "Low", "Moderate", "Moderate", "High", "High", "Very high", "Very high", "Extreme"};
        for (int i = 0; i < indexes.length; i++) {
            assertEquals(levels[i], WeatherUtils.getUvIndexLevel(context, indexes[i]));
        }
        // 5.8 shows as 5, so the number is cut, not rounded.
        assertEquals("5 (Moderate)", WeatherUtils.formatUvIndex(context, 5.8));
    }
}
