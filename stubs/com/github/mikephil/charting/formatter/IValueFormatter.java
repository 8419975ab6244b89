// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.IValueFormatter, which no Maven registry serves.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.IValueFormatter (not served
 * by any Maven registry): turns a drawn value into its label.
 */
public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
