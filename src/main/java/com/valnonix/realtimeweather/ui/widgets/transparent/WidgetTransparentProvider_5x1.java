/*
 * One-row, five-column transparent widget that draws with the compact base and supplies its
 * layout, own class and row count.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.content.Context;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetTransparentProvider_5x1 extends CompactTransparentWidget {

    @Override
    public Class getServiceClass() {
        return WidgetTransparentProvider_5x1.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // Checks run in order and the first true one wins: extra height, minimum height, compact
        // size, else default.
        return hasExtraHeight(context)
                ? R.layout.view_widget_transparent_5x1_note8
                : hasMinimumHeight(context)
                ? R.layout.view_widget_transparent_5x1_s8
                : isCompactSize(context)
                ? R.layout.view_widget_transparent_5x1_hl
                : R.layout.view_widget_transparent_5x1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

}
