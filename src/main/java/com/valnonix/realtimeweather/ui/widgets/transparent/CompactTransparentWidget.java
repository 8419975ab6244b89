/*
 * Draws a transparent weather widget of the five-column family, with the same flow as the
 * four-column base. It resolves the widget's saved address, builds a RemoteViews from the subclass
 * layout, fills name, date, conditions, temperatures and clock, and pushes it. Subclasses call
 * this drawWidget first and then read the protected fields it sets. Unlike the base, the
 * no-weather branch formats the date directly from device time with a fixed pattern rather than
 * through formatDateLabel.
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

/**
 * Copy of the base transparent draw for the 5-column family. Unlike that class, it sets the date
 * after the address branch.
 */
public abstract class CompactTransparentWidget extends BaseWidgetProvider {

    /**
     * Overwritten on every draw and left holding that draw's address, weather data and views for
     * subclass overrides to read after super.drawWidget returns.
     */
    protected Address address;
    protected WeatherEntity weatherEntity;
    protected RemoteViews views;

    @Override
    public void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        boolean showLabel = false;

        // Built once on the first draw from the inherited SDK's address repository and kept for
        // later draws.
        if (widgetAdapter == null) {
            widgetAdapter = new WidgetAddressController(weatherSdk.getAddressRepository());
        }

        // The stored position for this widget id picks the address; null leads to the empty view.
        int addressPosition = WidgetStore.getAddressPosition(context, appWidgetId);
        address = widgetAdapter.selectAddress(context, addressPosition, appWidgetId);
        // Rebuilt on every draw so no earlier field carries over.
        views = new RemoteViews(context.getPackageName(), getLayoutId(context));

        setBackgroundAlpha(context, views, appWidgetId, WidgetSettings.getTransparency(context));

        // The empty view replaces views, so the background alpha set just above is not part of
        // what is pushed. Clearing weatherEntity makes subclasses fill placeholders.
        if (address == null) {
            weatherEntity = null;
            views = createTransparentEmptyView(context, appWidgetId);
        } else {
            weatherEntity = address.getWeatherEntity();
            // A current-location address shows a generic label unless showing the location name is
            // enabled; other addresses show their stored name.
            if (address.getIsCurrentAddress() && !WidgetSettings.isShowLocationName(context)) {
                views.setTextViewText(R.id.tv_address_name, context.getString(R.string.txt_current_location));
            } else {
                views.setTextViewText(R.id.tv_address_name, address.getAddressName());
            }
            // Default date from the device zone; the weather branch overwrites it with the
            // address's zone and current data.
            views.setTextViewText(R.id.tv_widget_date, formatDateLabel(context,
                    TimeZone.getDefault().getID(),
                    null));

            if (weatherEntity != null) {
                // One offset is shared by both clock fields.
                int timeOffset = getTimezoneOffset(address, weatherEntity);
                views.setTextViewText(R.id.tv_widget_date, formatDateLabel(context,
                        weatherEntity.getTimezone(),
                        weatherEntity.getCurrently()));
                views.setTextViewText(R.id.tv_summary, WeatherUtils.translateSummary(weatherEntity.getCurrently().getSummary(), context));
                views.setImageViewResource(R.id.iv_summary, getWeatherIcon(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                // temperatureUnit must be non-null. Only "C" converts; values are rounded to whole
                // degrees first, so 71.6 reaches toCelsius as 72, and the result is rounded again.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.tv_temp, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    // The first daily entry supplies max and min, so that list must not be empty
                    // when weather data exists.
                    views.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    views.setTextViewText(R.id.tv_temp, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    views.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    views.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }

                // "12h" gives e.g. "02:05" and the AM/PM marker for 14:05; any other value shows
                // "HH:mm" and clears the marker.
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatTime(timeOffset, "hh:mm"));
                    views.setTextViewText(R.id.tv_time_type, DateFormatter.formatTime(timeOffset, "a"));
                } else {
                    views.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatTime(timeOffset, "HH:mm"));
                    views.setTextViewText(R.id.tv_time_type, "");
                }

                // Called only once every field holds the cached values.
                refreshIfStale(context, address, weatherEntity);
            } else {
                // Both conditions must hold before a refresh is requested and the loading
                // indicator flagged.
                if (WidgetStore.hasLabel(address.getId()) && DateUtils.isNetworkAvailable(context)) {
                    requestRefresh(context, address);
                    showLabel = true;
                }
                // Full weekday name, full month name and a two-digit day, from device time in the
                // device zone.
                views.setTextViewText(R.id.tv_widget_date, DateUtils.format(System.currentTimeMillis(), "EEEE, MMMM dd"));
                views.setTextViewText(R.id.tv_summary, "--");
                views.setTextViewText(R.id.tv_temp, "--");
                views.setTextViewText(R.id.tv_temp_max, "--");
                views.setTextViewText(R.id.tv_temp_min, "--");
                views.setImageViewResource(R.id.iv_summary, R.drawable.ic_cloudy_max);

                // The clock falls back to device time, since there is no address offset without
                // weather data.
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "hh:mm"));
                    views.setTextViewText(R.id.tv_time_type, DateUtils.format(System.currentTimeMillis(), "a"));
                } else {
                    views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "HH:mm"));
                    views.setTextViewText(R.id.tv_time_type, "");
                }

            }

            updateRefreshState(context, appWidgetId);
            // Set after updateRefreshState, so these are the final icon visibilities for this
            // draw.
            if (showLabel) {
                views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
            }

            // setupViews only runs for a resolved address; the empty view is pushed unchanged.
            setupViews(context, views, appWidgetId, address);
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
