/*
 * Single-row widget built on the min/max draw, showing current conditions with today's high and
 * low. It returns itself as the service class and picks its layout through screen checks.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.content.Context;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetProvider_5x1 extends MinMaxWidgetProvider {

    @Override
    public Class getServiceClass() {
        return WidgetProvider_5x1.class;
    }

    /**
     * The first matching check wins, and the plain layout is the fallback.
     */
    @Override
    public int getLayoutId(Context context) {
        if (hasExtraHeight(context)) {
            return R.layout.view_widget_5x1_note8;
        } else if (hasMinimumHeight(context)) {
            return R.layout.view_widget_5x1_s8;
        } else if (isCompactSize(context)) {
            return R.layout.view_widget_5x1_hl;
        }
        return R.layout.view_widget_5x1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
