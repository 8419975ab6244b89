// Stand-in for the weather SDK's forecast model (com.jndwork.weathersdk.models.weather.WeatherEntity).
package com.jndwork.weathersdk.models.weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forecast stored for one address: the server's answer plus the time the store received it. A
 * one-day forecast (WeatherByTimeRequest) has hours and its day only, and is flagged hourly-by-time.
 */
public class WeatherEntity {

    private final String timezone;
    private final double offset;
    private final long updated;
    private final boolean isHourlyByTime;
    private final Currently currently;
    private final Hourly hourly;
    private final Daily daily;

    public WeatherEntity(JSONObject json) throws JSONException {
        timezone = json.getString("timezone");
        offset = json.getDouble("offset");
        updated = json.optLong("updated");
        isHourlyByTime = json.optBoolean("isHourlyByTime");
        currently = json.has("currently") ? new Currently(json.getJSONObject("currently")) : null;
        hourly = new Hourly(json.getJSONObject("hourly"));
        daily = new Daily(json.getJSONObject("daily"));
    }

    /** IANA time-zone id of the place. */
    public String getTimezone() {
        return timezone;
    }

    /** The place's offset from UTC at the forecast time, in hours (5.5 for India). */
    public double getOffset() {
        return offset;
    }

    /** When the store received this forecast, in epoch milliseconds. */
    public long getUpdated() {
        return updated;
    }

    public boolean getIsHourlyByTime() {
        return isHourlyByTime;
    }

    /** Null for a one-day forecast. */
    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }
}
