/*
 * Lists the precipitation units, each holding a short unit string, and builds their display names
 * through WeatherUtils for a given context.
 */
package com.valnonix.realtimeweather.models;

import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public enum Precipitation {
    mm("mm"),
    in("in");

    protected String value;

    public String getValue() {
        return this.value;
    }

    Precipitation(String value) {
        this.value = value;
    }

    /**
     * Returns a new list in values() order, so an index into it also indexes values(): 0 is mm and
     * 1 is in.
     */
    public static List<String> getList(Context context) {
        List<String> precipitations = new ArrayList<>();
        for (Precipitation precipitation : Precipitation.values()) {
            precipitations.add(WeatherUtils.getPrecipitationName(context, precipitation));
        }
        return precipitations;
    }
}
