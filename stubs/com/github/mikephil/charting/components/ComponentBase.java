// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase, which no Maven registry serves.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (not served
 * by any Maven registry): the switch and text colour shared by the chart's parts.
 */
public abstract class ComponentBase {

    protected boolean enabled = true;
    protected int textColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
