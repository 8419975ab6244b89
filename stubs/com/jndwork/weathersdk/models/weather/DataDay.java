// Stand-in for the weather SDK's daily forecast model (com.jndwork.weathersdk.models.weather.DataDay).
package com.jndwork.weathersdk.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day of forecast, in the SDK's units: °F, mph, in/h, hPa, epoch seconds (time is the local
 * midnight), fractions 0 to 1, Dobson units. Parcelable, so a screen can take it as an argument.
 */
public class DataDay implements Parcelable {

    private final long time;
    private final String summary;
    private final String icon;
    private final long sunriseTime;
    private final long sunsetTime;
    private final double moonPhase;
    private final double precipIntensity;
    private final double precipProbability;
    private final String precipType;
    private final double temperatureMin;
    private final double temperatureMax;
    private final double apparentTemperatureMax;
    private final double dewPoint;
    private final double humidity;
    private final double pressure;
    private final double windSpeed;
    private final double windBearing;
    private final double cloudCover;
    private final double uvIndex;
    private final double ozone;

    public DataDay(JSONObject json) throws JSONException {
        time = json.getLong("time");
        summary = json.getString("summary");
        icon = json.getString("icon");
        sunriseTime = json.getLong("sunriseTime");
        sunsetTime = json.getLong("sunsetTime");
        moonPhase = json.getDouble("moonPhase");
        precipIntensity = json.getDouble("precipIntensity");
        precipProbability = json.getDouble("precipProbability");
        precipType = json.getString("precipType");
        temperatureMin = json.getDouble("temperatureMin");
        temperatureMax = json.getDouble("temperatureMax");
        apparentTemperatureMax = json.getDouble("apparentTemperatureMax");
        dewPoint = json.getDouble("dewPoint");
        humidity = json.getDouble("humidity");
        pressure = json.getDouble("pressure");
        windSpeed = json.getDouble("windSpeed");
        windBearing = json.getDouble("windBearing");
        cloudCover = json.getDouble("cloudCover");
        uvIndex = json.getDouble("uvIndex");
        ozone = json.getDouble("ozone");
    }

    protected DataDay(Parcel in) {
        time = in.readLong();
        summary = in.readString();
        icon = in.readString();
        sunriseTime = in.readLong();
        sunsetTime = in.readLong();
        moonPhase = in.readDouble();
        precipIntensity = in.readDouble();
        precipProbability = in.readDouble();
        precipType = in.readString();
        temperatureMin = in.readDouble();
        temperatureMax = in.readDouble();
        apparentTemperatureMax = in.readDouble();
        dewPoint = in.readDouble();
        humidity = in.readDouble();
        pressure = in.readDouble();
        windSpeed = in.readDouble();
        windBearing = in.readDouble();
        cloudCover = in.readDouble();
        uvIndex = in.readDouble();
        ozone = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeLong(sunriseTime);
        dest.writeLong(sunsetTime);
        dest.writeDouble(moonPhase);
        dest.writeDouble(precipIntensity);
        dest.writeDouble(precipProbability);
        dest.writeString(precipType);
        dest.writeDouble(temperatureMin);
        dest.writeDouble(temperatureMax);
        dest.writeDouble(apparentTemperatureMax);
        dest.writeDouble(dewPoint);
        dest.writeDouble(humidity);
        dest.writeDouble(pressure);
        dest.writeDouble(windSpeed);
        dest.writeDouble(windBearing);
        dest.writeDouble(cloudCover);
        dest.writeDouble(uvIndex);
        dest.writeDouble(ozone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataDay> CREATOR = new Creator<DataDay>() {
        @Override
        public DataDay createFromParcel(Parcel in) {
            return new DataDay(in);
        }

        @Override
        public DataDay[] newArray(int size) {
            return new DataDay[size];
        }
    };

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    /** 0 new moon, 0.25 first quarter, 0.5 full moon, 0.75 last quarter. */
    public double getMoonPhase() {
        return moonPhase;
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

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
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

    public double getOzone() {
        return ozone;
    }
}
