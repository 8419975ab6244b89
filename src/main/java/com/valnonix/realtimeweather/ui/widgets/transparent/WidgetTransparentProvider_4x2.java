/*
 * Two-row, four-column transparent widget that takes the detailed draw and supplies its layout,
 * own class and row count.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.content.Context;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetTransparentProvider_4x2 extends DetailedTransparentWidget {

    @Override
    public Class getServiceClass() {
        return WidgetTransparentProvider_4x2.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // First match wins: extra height, then minimum height, then compact size, else the default
        // layout.
        return hasExtraHeight(context)
                ? R.layout.view_widget_transparent_4x2_note8
                : hasMinimumHeight(context)
                ? R.layout.view_widget_transparent_4x2_s8
                : isCompactSize(context)
                ? R.layout.view_widget_transparent_4x2_hl
                : R.layout.view_widget_transparent_4x2;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
