/*
 * Three-row, five-column transparent widget. Its draw runs the detailed compact draw, then binds
 * remote adapters, notifies that this widget's data changed, and pushes the views again.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetTransparentProvider_5x3 extends DetailedCompactTransparentWidget {

    @Override
    public Class getServiceClass() {
        return WidgetTransparentProvider_5x3.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // Layout choice stops at the first true check: extra height, then minimum height, then
        // compact size.
        return hasExtraHeight(context)
                ? R.layout.view_widget_transparent_5x3_note8
                : hasMinimumHeight(context)
                ? R.layout.view_widget_transparent_5x3_s8
                : isCompactSize(context)
                ? R.layout.view_widget_transparent_5x3_hl
                : R.layout.view_widget_transparent_5x3;
    }

    @Override
    public void drawWidget(Context context, AppWidgetManager widgetManager, int appWidgetId) {
        super.drawWidget(context, widgetManager, appWidgetId);
        if(views != null) {
            // Bound after the parent chain has filled views, so the notice and push below carry
            // both the fields and the adapters.
            bindRemoteAdapters(context, views, appWidgetId);
            WeatherUtils.notifyWidgetDataChanged(context, appWidgetId);
            // Third push of this draw, replacing the detailed one with the adapter bindings added.
            widgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public int getRowCount() {
        return 3;
    }

}
