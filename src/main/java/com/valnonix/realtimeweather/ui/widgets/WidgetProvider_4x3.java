/*
 * Three-row widget built on the extended draw that also binds remote adapters to its views once
 * the parent's fields are drawn. It returns itself as the service class.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetProvider_4x3 extends ExtendedWidgetProvider {
    @Override
    public Class getServiceClass() {
        return WidgetProvider_4x3.class;
    }

    /**
     * The first matching check wins, with the plain layout as the fallback.
     */
    @Override
    public int getLayoutId(Context context) {
        if (hasExtraHeight(context)) {
            return R.layout.view_widget_4x3_note8;
        } else if (hasMinimumHeight(context)) {
            return R.layout.view_widget_4x3_s8;
        } else if (isCompactSize(context)) {
            return R.layout.view_widget_4x3_hl;
        }
        return R.layout.view_widget_4x3;
    }

    /**
     * The parent has already pushed twice. Adapters are then bound on the same views and a data
     * change is signalled for this id. The final push is what delivers the adapter bindings to the
     * host.
     */
    @Override
    public void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        super.drawWidget(context, appWidgetManager, appWidgetId);
        if (views != null) {
            bindRemoteAdapters(context, views, appWidgetId);
            WeatherUtils.notifyWidgetDataChanged(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public int getRowCount() {
        return 3;
    }
}
