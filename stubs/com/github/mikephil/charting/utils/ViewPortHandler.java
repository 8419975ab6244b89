// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ViewPortHandler, which no Maven registry serves.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ViewPortHandler (not served by
 * any Maven registry): the area of the chart view that the data is drawn in.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    /**
     * Sets the content area to the chart's size less the given offsets.
     */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
