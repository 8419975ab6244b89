// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend, which no Maven registry serves.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (not served by any
 * Maven registry): the chart's legend part, switched on or off.
 */
public class Legend extends ComponentBase {
}
