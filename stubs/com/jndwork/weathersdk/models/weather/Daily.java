// Stand-in for the weather SDK's daily forecast block (returned by WeatherEntity.getDaily(); the app never
// names its type, so it is named here after Hourly).
package com.jndwork.weathersdk.models.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Daily {

    private final List<DataDay> data = new ArrayList<>();

    public Daily(JSONObject json) throws JSONException {
        JSONArray days = json.getJSONArray("data");
        for (int i = 0; i < days.length(); i++) {
            data.add(new DataDay(days.getJSONObject(i)));
        }
    }

    /** The days in time order; entry 0 is today. */
    public List<DataDay> getData() {
        return data;
    }
}
