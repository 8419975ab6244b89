package com.valnonix.realtimeweather.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Labels a point of the hourly temperature chart with its whole degrees and a degree sign, e.g.
 * "21°".
 */
public class LineChartFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Math.round rounds halves up, so 20.5 gives "21°" and -20.5 gives "-20°".
        return Math.round(value) + "°";
    }
}
