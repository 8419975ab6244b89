package com.valnonix.realtimeweather.models;

/**
 * One day of the daily chart: a bar from the day's low to its high, in the user's unit, drawn on
 * the scale of the range that all bars share.
 */
public class BarChartItem {
    private final int temperatureMax;
    private final int temperatureMin;
    /**
     * Both are 0 until setRange is called, so call setRange before getTop or getBottom.
     */
    private int rangeMax;
    private int rangeMin;

    public BarChartItem(int temperatureMax, int temperatureMin) {
        this.temperatureMax = temperatureMax;
        this.temperatureMin = temperatureMin;
    }

    public int getTemperatureMax() {
        return temperatureMax;
    }

    public int getTemperatureMin() {
        return temperatureMin;
    }

    public void setRange(int rangeMax, int rangeMin) {
        this.rangeMax = rangeMax;
        this.rangeMin = rangeMin;
    }

    /**
     * Where the bar starts, as a fraction of the chart height from the top, e.g. 0.25 for a high
     * of 75 in a range of 60 to 80.
     */
    public float getTop() {
        // Math.max(1, …) stops a range where every day is equal from dividing by zero. In that
        // case the bar's top is at 0.
        return (rangeMax - temperatureMax) / (float) Math.max(1, rangeMax - rangeMin);
    }

    /**
     * Where the bar ends, measured like getTop.
     */
    public float getBottom() {
        // For example, a low of 65 in a range of 60 to 80 gives 0.75.
        return (rangeMax - temperatureMin) / (float) Math.max(1, rangeMax - rangeMin);
    }
}
