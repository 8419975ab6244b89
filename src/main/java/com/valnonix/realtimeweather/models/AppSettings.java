/*
 * Holds the temperature and wind speed units as plain strings; the no-argument constructor keeps
 * the defaults "C" and "Kmh".
 */
package com.valnonix.realtimeweather.models;

public class AppSettings {

    public String temperature = "C";

    /**
     * Enum toString is not overridden, so this is the constant name "Kmh".
     */
    public String windSpeed = WindSpeed.Kmh.toString();

    public AppSettings(){

    }

    public AppSettings(String temperature, String windSpeed){
        this.temperature = temperature;
        this.windSpeed = windSpeed;
    }
}
