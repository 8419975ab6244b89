// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description, which no Maven registry serves.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (not served by
 * any Maven registry): the chart's description text part, switched on or off.
 */
public class Description extends ComponentBase {
}
