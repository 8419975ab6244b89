/*
 * Two-row widget built on the full draw, adding sunrise, sunset, wind, humidity and UV index. It
 * returns itself as the service class and picks its layout through screen checks.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.content.Context;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetProvider_5x2 extends FullWidgetProvider {
    @Override
    public Class getServiceClass() {
        return WidgetProvider_5x2.class;
    }

    /**
     * Checks run in order and stop at the first match; the plain layout is the fallback.
     */
    @Override
    public int getLayoutId(Context context) {
        if (hasExtraHeight(context)) {
            return R.layout.view_widget_5x2_note8;
        } else if (hasMinimumHeight(context)) {
            return R.layout.view_widget_5x2_s8;
        } else if (isCompactSize(context)) {
            return R.layout.view_widget_5x2_hl;
        }
        return R.layout.view_widget_5x2;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
