// Stand-in for the weather SDK's saved place model (com.jndwork.weathersdk.models.Address).
package com.jndwork.weathersdk.models;

import com.jndwork.weathersdk.models.weather.WeatherEntity;

/** A saved address with the forecast last stored for it (null before the first fetch). */
public class Address {

    private final long id;
    private final String addressName;
    private final double latitude;
    private final double longitude;
    private final boolean isCurrentAddress;
    private final WeatherEntity weatherEntity;

    public Address(long id, String addressName, double latitude, double longitude, boolean isCurrentAddress,
                   WeatherEntity weatherEntity) {
        this.id = id;
        this.addressName = addressName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isCurrentAddress = isCurrentAddress;
        this.weatherEntity = weatherEntity;
    }

    public long getId() {
        return id;
    }

    public String getAddressName() {
        return addressName;
    }

    /** Decimal degrees. */
    public double getLatitude() {
        return latitude;
    }

    /** Decimal degrees. */
    public double getLongitude() {
        return longitude;
    }

    /** True for the address that follows the device's location. */
    public boolean getIsCurrentAddress() {
        return isCurrentAddress;
    }

    public WeatherEntity getWeatherEntity() {
        return weatherEntity;
    }
}
