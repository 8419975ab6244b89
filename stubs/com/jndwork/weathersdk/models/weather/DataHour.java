// Stand-in for the weather SDK's hourly forecast model (com.jndwork.weathersdk.models.weather.DataHour).
package com.jndwork.weathersdk.models.weather;

import org.json.JSONException;
import org.json.JSONObject;

/** One hour of forecast: the fields of Currently plus the ozone column, in Dobson units. */
public class DataHour extends Currently {

    private final double ozone;

    public DataHour(JSONObject json) throws JSONException {
        super(json);
        ozone = json.getDouble("ozone");
    }

    public double getOzone() {
        return ozone;
    }
}
