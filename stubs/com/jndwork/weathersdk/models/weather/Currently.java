// Stand-in for the weather SDK's current conditions model (com.jndwork.weathersdk.models.weather.Currently).
package com.jndwork.weathersdk.models.weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conditions at one moment, in the SDK's units: °F, mph, in/h, hPa, epoch seconds, fractions 0 to 1,
 * Dobson units.
 */
public class Currently {

    private final long time;
    private final String summary;
    private final String icon;
    private final double precipIntensity;
    private final double precipProbability;
    private final String precipType;
    private final double temperature;
    private final double apparentTemperature;
    private final double dewPoint;
    private final double humidity;
    private final double pressure;
    private final double windSpeed;
    private final double windBearing;
    private final double cloudCover;
    private final double uvIndex;

    public Currently(JSONObject json) throws JSONException {
        time = json.getLong("time");
        summary = json.getString("summary");
        icon = json.getString("icon");
        precipIntensity = json.getDouble("precipIntensity");
        precipProbability = json.getDouble("precipProbability");
        precipType = json.getString("precipType");
        temperature = json.getDouble("temperature");
        apparentTemperature = json.getDouble("apparentTemperature");
        dewPoint = json.getDouble("dewPoint");
        humidity = json.getDouble("humidity");
        pressure = json.getDouble("pressure");
        windSpeed = json.getDouble("windSpeed");
        windBearing = json.getDouble("windBearing");
        cloudCover = json.getDouble("cloudCover");
        uvIndex = json.getDouble("uvIndex");
    }

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public double getUvIndex() {
        return uvIndex;
    }
}
