// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis, which no Maven registry serves.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (not served by any
 * Maven registry): a vertical axis.
 */
public class YAxis extends AxisBase {
}
