/*
 * Mutable holder for one list row, filled by the forecast converters.
 */
package com.valnonix.realtimeweather.ui.widgets.items;

public class WeatherItem {

    public long time = 0;
    public String icon = "";
    public String summary = "";
    public double tempMin;
    public double tempMax;

}
