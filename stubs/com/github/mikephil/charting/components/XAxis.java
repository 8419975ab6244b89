// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis, which no Maven registry serves.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (not served by any
 * Maven registry): the horizontal axis.
 */
public class XAxis extends AxisBase {
}
