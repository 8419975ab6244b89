/*
 * One-row, four-column transparent widget using the base draw unchanged, supplying only its
 * layout, own class and row count.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.content.Context;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetTransparentProvider_4x1 extends BaseTransparentWidget {

    @Override
    public Class getServiceClass() {
        return WidgetTransparentProvider_4x1.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // The checks run in order and the first true one wins, so extra height outranks minimum
        // height, which outranks compact size.
        return hasExtraHeight(context)
                ? R.layout.view_widget_transparent_4x1_note8
                : hasMinimumHeight(context)
                ? R.layout.view_widget_transparent_4x1_s8
                : isCompactSize(context)
                ? R.layout.view_widget_transparent_4x1_hl
                :R.layout.view_widget_transparent_4x1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
