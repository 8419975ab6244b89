/*
 * Draws one transparent weather widget instance and pushes it to AppWidgetManager. It resolves the
 * saved address for the widget id, builds a RemoteViews from the layout the subclass picks, and
 * fills name, date, conditions, temperatures and clock. Subclasses override drawWidget, call this
 * first, then read the protected address, weatherEntity and views fields it leaves set to add
 * fields and push again. With no address, an empty view replaces the built one; with an address
 * but no weather data, placeholders are shown and a refresh may be requested.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.common.DateUtils;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.widgets.WidgetAddressController;
import com.valnonix.realtimeweather.ui.widgets.WidgetSettings;
import com.valnonix.realtimeweather.ui.widgets.WidgetStore;
import com.valnonix.realtimeweather.ui.widgets.base.BaseWidgetProvider;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.TimeZone;

public abstract class BaseTransparentWidget extends BaseWidgetProvider {

    /**
     * These three fields are overwritten on every drawWidget call. They hold only the most recent
     * draw's state, which subclass overrides read right after super.drawWidget returns.
     */
    protected Address address;
    protected WeatherEntity weatherEntity;
    protected RemoteViews views;

    @Override
    public void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        boolean showLabel = false;

        // The controller is built lazily on the first draw from the inherited SDK's address
        // repository, then reused by later draws on this provider instance.
        if (widgetAdapter == null) {
            widgetAdapter = new WidgetAddressController(weatherSdk.getAddressRepository());
        }

        // The position stored for this widget id decides which saved address it shows; a null
        // address sends the draw to the empty-view branch.
        int addressPosition = WidgetStore.getAddressPosition(context, appWidgetId);
        address = widgetAdapter.selectAddress(context, addressPosition, appWidgetId);
        // A fresh RemoteViews on every draw, so no field set by an earlier draw carries over.
        views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // Device time zone and no current data give a default date; both later branches overwrite
        // it.
        views.setTextViewText(R.id.tv_widget_date, formatDateLabel(context,
                TimeZone.getDefault().getID(),
                null));
        setBackgroundAlpha(context, views, appWidgetId, WidgetSettings.getTransparency(context));

        // Here views is replaced, so the date text and background alpha set on the earlier
        // RemoteViews are not in what gets pushed. Clearing weatherEntity makes subclasses write
        // placeholders.
        if (address == null) {
            weatherEntity = null;
            views = createTransparentEmptyView(context, appWidgetId);
        } else {
            weatherEntity = address.getWeatherEntity();
            // The device's current-location address shows a generic label unless the user turned
            // on showing the location name; every other address shows its stored name.
            if (address.getIsCurrentAddress() && !WidgetSettings.isShowLocationName(context)) {
                views.setTextViewText(R.id.tv_address_name, context.getString(R.string.txt_current_location));
            } else {
                views.setTextViewText(R.id.tv_address_name, address.getAddressName());
            }

            if (weatherEntity != null) {
                // Computed once and reused for both clock fields below.
                int timeOffset = getTimezoneOffset(address, weatherEntity);
                views.setTextViewText(R.id.tv_widget_date, formatDateLabel(context,
                        weatherEntity.getTimezone(),
                        weatherEntity.getCurrently()));
                views.setTextViewText(R.id.tv_summary, WeatherUtils.translateSummary(weatherEntity.getCurrently().getSummary(), context));
                views.setImageViewResource(R.id.iv_summary, getWeatherIcon(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                // temperatureUnit must be non-null here. Only the exact value "C" converts; any
                // other value shows the stored numbers as-is. Each value is rounded to whole
                // degrees before toCelsius, e.g. 71.6 is passed as 72, and the converted result is
                // rounded again.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.tv_temp, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    // Max and min come from the first daily entry, so the daily list must hold at
                    // least one item whenever weather data is present.
                    views.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    views.setTextViewText(R.id.tv_temp, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    views.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    views.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }

                // Only the exact string "12h" selects the 12-hour clock with the AM/PM marker in
                // its own view; e.g. 14:05 shows as "02:05" plus the marker. Any other value gives
                // "HH:mm" and an empty marker.
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatTime(timeOffset, "hh:mm"));
                    views.setTextViewText(R.id.tv_time_type, DateFormatter.formatTime(timeOffset, "a"));
                } else {
                    views.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatTime(timeOffset, "HH:mm"));
                    views.setTextViewText(R.id.tv_time_type, "");
                }

                // Runs after every field is filled, so the cached values are already in views.
                refreshIfStale(context, address, weatherEntity);
            } else {
                // A refresh is requested, and the loading indicator flagged, only when both the
                // address label check and network availability hold; otherwise only placeholders
                // are shown.
                if (WidgetStore.hasLabel(address.getId()) && DateUtils.isNetworkAvailable(context)) {
                    requestRefresh(context, address);
                    showLabel = true;
                }
                views.setTextViewText(R.id.tv_widget_date, formatDateLabel(context,
                        TimeZone.getDefault().getID(),
                        null));
                views.setTextViewText(R.id.tv_summary, "--");
                views.setTextViewText(R.id.tv_temp, "--");
                views.setTextViewText(R.id.tv_temp_max, "--");
                views.setTextViewText(R.id.tv_temp_min, "--");
                // The clock below uses device time in the device zone, not an address offset,
                // since none can be derived without weather data.
                views.setImageViewResource(R.id.iv_summary, R.drawable.ic_cloudy_max);

                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "hh:mm"));
                    views.setTextViewText(R.id.tv_time_type, DateUtils.format(System.currentTimeMillis(), "a"));
                } else {
                    views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "HH:mm"));
                    views.setTextViewText(R.id.tv_time_type, "");
                }
            }

            updateRefreshState(context, appWidgetId);
            // Applied after updateRefreshState, so these visibilities are the last ones set on the
            // refresh icons for this draw.
            if (showLabel) {
                views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
            }

            // Only the address branch reaches setupViews; the empty view is pushed as created.
            setupViews(context, views, appWidgetId, address);

        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
