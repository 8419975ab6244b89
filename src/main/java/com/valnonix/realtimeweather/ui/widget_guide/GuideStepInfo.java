/*
 * Holds one guide step's position, text label and drawable resource id in package-visible fields
 * that the constructor sets.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

class GuideStepInfo {
    String label;
    int position;
    int drawableRes;
    GuideStepInfo(int position, String label, int drawableRes) {
        this.position = position;
        this.drawableRes = drawableRes;
        this.label = label;
    }
}
