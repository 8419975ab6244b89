/*
 * Four-row, five-column transparent widget. After the detailed compact draw it binds remote
 * adapters to the same views, sends a data-changed notice for the widget id, and pushes once more.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetTransparentProvider_5x4 extends DetailedCompactTransparentWidget {

    @Override
    public Class getServiceClass() {
        return WidgetTransparentProvider_5x4.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // Returns the first match among extra height, minimum height and compact size, else the
        // default layout.
        return hasExtraHeight(context)
                ? R.layout.view_widget_transparent_5x4_note8
                : hasMinimumHeight(context)
                ? R.layout.view_widget_transparent_5x4_s8
                : isCompactSize(context)
                ? R.layout.view_widget_transparent_5x4_hl
                : R.layout.view_widget_transparent_5x4;
    }

    @Override
    public void drawWidget(Context context, AppWidgetManager widgetManager, int appWidgetId) {
        super.drawWidget(context, widgetManager, appWidgetId);
        if(views != null) {
            // Adapters attach only after the parent chain has filled and pushed views.
            bindRemoteAdapters(context, views, appWidgetId);
            WeatherUtils.notifyWidgetDataChanged(context, appWidgetId);
            // Last push for this draw, adding the adapter bindings to the fields already set.
            widgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public int getRowCount() {
        return 4;
    }

}
