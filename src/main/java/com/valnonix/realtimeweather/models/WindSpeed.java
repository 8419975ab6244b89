/*
 * Lists five wind speed units whose stored strings equal their constant names, and builds display
 * names through WeatherUtils for a given context.
 */
package com.valnonix.realtimeweather.models;

import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public enum WindSpeed {
    Mph("Mph"),
    Kmh("Kmh"),
    Ms("Ms"),
    Knot("Knot"),
    Fts("Fts");
    protected String value;

    public String getValue() {
        return this.value;
    }

    WindSpeed(String value) {
        this.value = value;
    }

    /**
     * Returns a new list in values() order, so an index into it also indexes values(): 0 is Mph
     * and 4 is Fts.
     */
    public static List<String> getList(Context context) {
        List<String> windSpeeds = new ArrayList<>();
        for (WindSpeed windSpeed : WindSpeed.values()) {
            windSpeeds.add(WeatherUtils.getWindSpeedName(context, windSpeed));
        }
        return windSpeeds;
    }
}
