/*
 * Chooses the radar-type list callers get: the web overlay layers while useNewTypes is true,
 * otherwise the factory's kinds.
 */
package com.valnonix.realtimeweather.radar;

import android.content.Context;

import com.valnonix.realtimeweather.models.radar.RadarType;

import java.util.List;

public class RadarTypeSelector {
    /**
     * Read on each call, so a change here affects only later calls.
     */
    public static boolean useNewTypes = true;

    public static List<RadarType> getRadarTypes(Context context){
        if (useNewTypes){
            return WebRadarOverlay.getRadarTypes(context);
        }
        return RadarTypeFactory.getRadarTypes(context);
    }
}
