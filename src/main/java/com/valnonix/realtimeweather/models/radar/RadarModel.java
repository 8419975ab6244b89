package com.valnonix.realtimeweather.models.radar;

/**
 * Pairs a minimum and maximum temperature as public mutable ints set by the constructor.
 */
public class RadarModel {
    public int minTemperature;
    public int maxTemperature;

    public RadarModel(int minTemperature, int maxTemperature) {
        this.minTemperature = minTemperature;
        this.maxTemperature = maxTemperature;
    }
}
