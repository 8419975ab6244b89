/*
 * Checks what WebRadarOverlay derives from the saved units and layer names: the unit label of each
 * layer, the unit fragment it adds to a query, and the overlay name of a layer. getUnit takes no
 * context, yet its answers change once AppPreferences saves new units, so it reads the saved
 * preferences by itself. The first test reads the defaults under a United States locale, then
 * saves metric choices and reads every layer again.
 */
package com.valnonix.realtimeweather.radar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valnonix.realtimeweather.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WebRadarOverlayTest {

    @Test
    public void layerUnitsFollowTheSavedUnits() {
        Context context = RuntimeEnvironment.getApplication();
        // The locale is set before the first call, since the unsaved defaults follow the device's
        // locale; the United States gives the imperial units below.
        Locale.setDefault(Locale.US);

        // Nothing saved: the defaults of a device in the United States.
        assertEquals("°F", WebRadarOverlay.getUnit("TEMPERATURE"));
        assertEquals("mph", WebRadarOverlay.getUnit("WIND"));
        assertEquals("inHg", WebRadarOverlay.getUnit("PRESSURE"));
        assertEquals("in", WebRadarOverlay.getUnit("RAIN"));
        assertEquals("ft", WebRadarOverlay.getUnit("WAVES"));
        // Clouds share the precipitation unit: "in" here, and "mm" from getUnit once millimetres
        // are saved.
        assertEquals("&metricClouds=in", WebRadarOverlay.buildUnitQuery(context, "CLOUDS"));

        // Four saves are enough to switch every layer, because waves and clouds follow the
        // temperature and precipitation choices as well.
        AppPreferences preferences = new AppPreferences(context);
        preferences.setFahrenheit(false);
        preferences.setWindMetric("Ms");
        preferences.setPressureMetric("hPa");
        preferences.setPrecipitationUnit("mm");

        assertEquals("°C", WebRadarOverlay.getUnit("TEMPERATURE"));
        assertEquals("m/s", WebRadarOverlay.getUnit("WIND"));
        assertEquals("hPa", WebRadarOverlay.getUnit("PRESSURE"));
        assertEquals("mm", WebRadarOverlay.getUnit("RAIN"));
        assertEquals("mm", WebRadarOverlay.getUnit("CLOUDS"));
        assertEquals("m", WebRadarOverlay.getUnit("WAVES"));
        // Currents have no label of their own, yet their query below still carries the wind unit.
        assertEquals("", WebRadarOverlay.getUnit("CURRENTS"));

        assertEquals("&metric=C", WebRadarOverlay.buildUnitQuery(context, "TEMPERATURE"));
        assertEquals("&metricWind=ms", WebRadarOverlay.buildUnitQuery(context, "WIND"));
        assertEquals("&metricWind=ms", WebRadarOverlay.buildUnitQuery(context, "CURRENTS"));
        assertEquals("&metricPressure=hPa", WebRadarOverlay.buildUnitQuery(context, "PRESSURE"));
        assertEquals("&metricRain=mm", WebRadarOverlay.buildUnitQuery(context, "RAIN"));
        assertEquals("&metricWaves=m", WebRadarOverlay.buildUnitQuery(context, "WAVES"));
        // A layer with no unit setting gives a bare "&", not an empty string.
        assertEquals("&", WebRadarOverlay.buildUnitQuery(context, "HUMIDITY"));
    }

    @Test
    public void overlayNamesAreTheScriptLayerNames() {
        // Names are matched without regard to case and come back lower-cased; HUMIDITY becomes
        // "rh", an unknown layer such as SNOW falls back to "temp", and null gives "".
        assertEquals("wind", WebRadarOverlay.toOverlayName("WIND"));
        assertEquals("wind", WebRadarOverlay.toOverlayName("wind"));
        assertEquals("rain", WebRadarOverlay.toOverlayName("rain"));
        assertEquals("rh", WebRadarOverlay.toOverlayName("HUMIDITY"));
        assertEquals("pressure", WebRadarOverlay.toOverlayName("PRESSURE"));
        assertEquals("currents", WebRadarOverlay.toOverlayName("CURRENTS"));
        assertEquals("temp", WebRadarOverlay.toOverlayName("SNOW"));
        assertEquals("", WebRadarOverlay.toOverlayName(null));
    }
}
