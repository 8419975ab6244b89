/*
 * Single-row widget using the basic draw with current conditions only. It returns itself as the
 * service class and picks one of four layouts through screen checks.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.content.Context;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetProvider_4x1 extends BaseWidgetProvider {
    @Override
    public Class getServiceClass() {
        return WidgetProvider_4x1.class;
    }

    /**
     * The checks run in order and the first match wins, so a screen passing both hasExtraHeight
     * and hasMinimumHeight gets the note8 layout.
     */
    @Override
    public int getLayoutId(Context context) {
        if (hasExtraHeight(context)) {
            return R.layout.view_widget_4x1_note8;
        } else if (hasMinimumHeight(context)) {
            return R.layout.view_widget_4x1_s8;
        } else if (isCompactSize(context)) {
            return R.layout.view_widget_4x1_hl;
        }
        return R.layout.view_widget_4x1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
