/*
 * Lists the pressure units, each holding a short unit string, and builds their display names
 * through WeatherUtils for a given context.
 */
package com.valnonix.realtimeweather.models;

import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public enum Pressure {
    mmHg("mmHg"),
    inHg("inHg"),
    hPa("hPa"),
    mBar("mBar");

    protected String value;

    public String getValue() {
        return this.value;
    }

    Pressure(String value) {
        this.value = value;
    }

    /**
     * Returns a new list in values() order, so an index into it also indexes values(): 0 is mmHg
     * and 3 is mBar.
     */
    public static List<String> getList(Context context) {

        List<String> pressures = new ArrayList<>();
        for (Pressure pressure : Pressure.values()) {
            pressures.add(WeatherUtils.getPressureName(context, pressure));
        }
        return pressures;
    }
}
