/*
 * Two-row, five-column transparent widget that uses the detailed compact draw and supplies its
 * layout, own class and row count.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.content.Context;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetTransparentProvider_5x2 extends DetailedCompactTransparentWidget {

    @Override
    public Class getServiceClass() {
        return WidgetTransparentProvider_5x2.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // The first true check wins, in the order extra height, minimum height, compact size.
        return hasExtraHeight(context)
                ? R.layout.view_widget_transparent_5x2_note8
                : hasMinimumHeight(context)
                ? R.layout.view_widget_transparent_5x2_s8
                : isCompactSize(context)
                ? R.layout.view_widget_transparent_5x2_hl
                : R.layout.view_widget_transparent_5x2;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
