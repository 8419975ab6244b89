/*
 * Three-row, four-column transparent widget. Its draw runs the full detailed draw, then binds
 * remote adapters, notifies that widget data changed, and pushes the views once more.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetTransparentProvider_4x3 extends DetailedTransparentWidget {

    @Override
    public Class getServiceClass() {
        return WidgetTransparentProvider_4x3.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // The first true check picks the layout, in the order extra height, minimum height,
        // compact size.
        return hasExtraHeight(context)
                ? R.layout.view_widget_transparent_4x3_note8
                : hasMinimumHeight(context)
                ? R.layout.view_widget_transparent_4x3_s8
                : isCompactSize(context)
                ? R.layout.view_widget_transparent_4x3_hl
                : R.layout.view_widget_transparent_4x3;
    }


    @Override
    public void drawWidget(Context context, AppWidgetManager widgetManager, int appWidgetId) {
        super.drawWidget(context, widgetManager, appWidgetId);
        if(views != null) {
            // Adapters are bound onto the views the parent chain built, so the data-changed notice
            // and final push below include them.
            bindRemoteAdapters(context, views, appWidgetId);
            WeatherUtils.notifyWidgetDataChanged(context, appWidgetId);
            // Third push for this draw, carrying the adapter bindings on top of every earlier
            // field.
            widgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public int getRowCount() {
        return 3;
    }


}
