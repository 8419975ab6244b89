/*
 * Four-row widget built on the full draw, adding remote adapter bindings after the parent's
 * fields. It returns itself as the service class and picks its layout through screen checks.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetProvider_5x4 extends FullWidgetProvider {
    @Override
    public Class getServiceClass() {
        return WidgetProvider_5x4.class;
    }

    /**
     * Checks run in order, so the note8 layout takes precedence and the plain layout applies when
     * none match.
     */
    @Override
    public int getLayoutId(Context context) {
        if (hasExtraHeight(context)) {
            return R.layout.view_widget_5x4_note8;
        } else if (hasMinimumHeight(context)) {
            return R.layout.view_widget_5x4_s8;
        } else if (isCompactSize(context)) {
            return R.layout.view_widget_5x4_hl;
        }
        return R.layout.view_widget_5x4;
    }

    /**
     * The two pushes from the parents happen first. The adapters bound here reach the host only
     * through the final push below, which follows the data-change signal for this id.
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
        return 4;
    }
}
