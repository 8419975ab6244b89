/*
 * Four-row, four-column transparent widget. It runs the detailed draw, then binds remote adapters
 * onto the same views, signals a data change for this widget id, and pushes the views again.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetTransparentProvider_4x4 extends DetailedTransparentWidget {

    @Override
    public Class getServiceClass() {
        return WidgetTransparentProvider_4x4.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // The ternary chain returns the first match: extra height, then minimum height, then
        // compact size, else default.
        return hasExtraHeight(context)
                ? R.layout.view_widget_transparent_4x4_note8
                : hasMinimumHeight(context)
                ? R.layout.view_widget_transparent_4x4_s8
                : isCompactSize(context)
                ? R.layout.view_widget_transparent_4x4_hl
                : R.layout.view_widget_transparent_4x4;
    }

    @Override
    public void drawWidget(Context context, AppWidgetManager widgetManager, int appWidgetId) {
        super.drawWidget(context, widgetManager, appWidgetId);
        if(views != null) {
            // Runs only after the parent chain has filled and pushed views, so the adapters attach
            // to the finished layout.
            bindRemoteAdapters(context, views, appWidgetId);
            WeatherUtils.notifyWidgetDataChanged(context, appWidgetId);
            // Final push for this draw, now including adapter bindings.
            widgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public int getRowCount() {
        return 4;
    }


}
