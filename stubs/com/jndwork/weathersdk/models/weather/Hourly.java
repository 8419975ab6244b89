// Stand-in for the weather SDK's hourly forecast block (com.jndwork.weathersdk.models.weather.Hourly).
package com.jndwork.weathersdk.models.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Hourly {

    private final List<DataHour> data = new ArrayList<>();

    public Hourly(JSONObject json) throws JSONException {
        JSONArray hours = json.getJSONArray("data");
        for (int i = 0; i < hours.length(); i++) {
            data.add(new DataHour(hours.getJSONObject(i)));
        }
    }

    /** The hours in time order. */
    public List<DataHour> getData() {
        return data;
    }
}
