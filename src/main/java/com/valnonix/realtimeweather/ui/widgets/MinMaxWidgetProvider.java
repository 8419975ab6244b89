/*
 * Draws one widget instance showing current conditions plus today's high and low. It picks the
 * address stored for the widget id, fills a RemoteViews built from the subclass layout with the
 * clock, date, place name, conditions and temperatures, and pushes it through AppWidgetManager.
 * When no address is found it pushes the inherited empty view instead. The address, its weather,
 * the views and the location's time offset stay in protected fields, so subclasses can call
 * drawWidget via super, read them, add fields and push the same views again.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.common.DateUtils;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.TimeZone;

/**
 * Extends base.BaseWidgetProvider directly, fully qualified because the simple name would mean
 * this class. It therefore declares its own copies of the shared fields.
 */
public abstract class MinMaxWidgetProvider
        extends com.valnonix.realtimeweather.ui.widgets.base.BaseWidgetProvider {
    /**
     * Null when there is no address or no cached weather; subclasses test it before reading
     * forecast data.
     */
    protected WeatherEntity weather;
    protected Address address;

    protected RemoteViews views;
    /**
     * Offset for the address's location, set only when weather is present; subclasses use it to
     * format other times for that location.
     */
    protected int timeOffset;

    @Override
    public void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Created on the first draw and reused on later ones.
        if (widgetAdapter == null) {
            widgetAdapter = new WidgetAddressController(weatherSdk.getAddressRepository());
        }
        // The stored position is read per widget id and passed with the id to the controller,
        // which returns an address or null.
        int widgetAddressIndex = WidgetStore.getAddressPosition(context, appWidgetId);
        address = widgetAdapter.selectAddress(context, widgetAddressIndex, appWidgetId);
        views = new RemoteViews(context.getPackageName(), getLayoutId(context));

        // Clearing weather stops subclasses from drawing the previous address's data, and the
        // empty view replaces the inflated layout.
        if (address == null) {
            weather = null;
            views = createEmptyView(context, appWidgetId);
        } else {
            boolean requestedForAnyAddress = false;
            weather = address.getWeatherEntity();
            // The device-local clock and date are fallbacks, overwritten once weather supplies an
            // offset. In 24-hour mode the hour-type field is cleared; in 12-hour mode it is filled
            // from pattern "a".
            views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "HH:mm"));
            views.setTextViewText(R.id.tv_widget_hour_type, "");
            if (timeFormat.equals("12h")) {
                views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "hh:mm"));
                views.setTextViewText(R.id.tv_widget_hour_type, DateUtils.format(System.currentTimeMillis(), "a"));
            }
            views.setTextViewText(R.id.tv_widget_date, formatDateLabel(context, TimeZone.getDefault().getID(), null));
            views.setImageViewResource(R.id.iv_default_background_widget, getBackgroundResource(context, ""));

            // A current-location address shows the generic label unless the setting asks for the
            // place name.
            if (address.getIsCurrentAddress() && !WidgetSettings.isShowLocationName(context)) {
                views.setTextViewText(R.id.tv_widget_address_name, context.getString(R.string.txt_current_location));
            } else {
                views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
            }
            if (weather != null) {
                // Kept in the field rather than a local variable so subclasses can reuse the same
                // offset after super.drawWidget returns.
                timeOffset = getTimezoneOffset(address, weather);
                views.setTextViewText(R.id.tv_widget_date,
                        formatDateLabel(context, weather.getTimezone(), weather.getCurrently()));
                views.setTextViewText(R.id.tv_widget_hour,
                        DateFormatter.formatTime(timeOffset, "HH:mm"));
                views.setTextViewText(R.id.tv_widget_hour_type, "");
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.tv_widget_hour,
                            DateFormatter.formatTime(timeOffset, "hh:mm"));
                    views.setTextViewText(R.id.tv_widget_hour_type,
                            DateFormatter.formatTime(timeOffset, "a"));
                }

                views.setTextViewText(R.id.tv_widget_summary, WeatherUtils.translateSummary(weather.getCurrently().getSummary(), context));
                views.setImageViewResource(R.id.iv_widget_summary, getWeatherIcon(weather.getCurrently().getSummary(), weather.getCurrently().getIcon()));

                views.setImageViewResource(R.id.iv_default_background_widget, getBackgroundResource(context, weather.getCurrently().getIcon()));
                // Only the exact string "C" converts; any other value shows raw readings labelled
                // F. Each reading is rounded before toCelsius and again after it, so a high of
                // 71.6 enters as 72. High and low come from the first daily item, which must
                // exist.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weather.getCurrently().getTemperature())))));
                    views.setTextViewText(R.id.tv_widget_temp_unit, "C");
                    views.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weather.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weather.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    views.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(weather.getCurrently().getTemperature())));
                    views.setTextViewText(R.id.tv_widget_temp_unit, "F");
                    views.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(Math.round(weather.getDaily().getData().get(0).getTemperatureMax()))));
                    views.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(Math.round(weather.getDaily().getData().get(0).getTemperatureMin()))));
                }

                views.setImageViewBitmap(R.id.iv_background_widget, null);
                refreshIfStale(context, address, weather);
            } else {
                // No weather yet: request it once when the network is up
                if (WidgetStore.hasLabel(address.getId()) && DateUtils.isNetworkAvailable(context)) {
                    // Requires both hasLabel for the address id and a network connection. The flag
                    // set here later swaps the refresh button for the spinner.
                    requestRefresh(context, address);
                    requestedForAnyAddress = true;
                }
                // The placeholders also cover the high and low fields.
                views.setTextViewText(R.id.tv_widget_summary, "--");
                views.setTextViewText(R.id.tv_temp_max, "--");
                views.setTextViewText(R.id.tv_temp_min, "--");
                views.setImageViewResource(R.id.iv_widget_summary, WeatherUtils.getIconResource("", ""));
                views.setImageViewResource(R.id.iv_default_background_widget, getBackgroundResource(context, ""));
                views.setTextViewText(R.id.tv_widget_temperature, "--");
                views.setTextViewText(R.id.tv_widget_temp_unit, "");
            }

            // The address arrows are hidden when itemCount is 0 or 1.
            if (itemCount <= 1) {
                views.setViewVisibility(R.id.iv_next_widget, View.GONE);
                views.setViewVisibility(R.id.iv_previous_widget, View.GONE);
            } else {
                views.setViewVisibility(R.id.iv_next_widget, View.VISIBLE);
                views.setViewVisibility(R.id.iv_previous_widget, View.VISIBLE);
            }

            // The spinner override below comes after this call, so its visibility settings win
            // over any this call makes on the same views.
            updateRefreshState(context, appWidgetId);

            // Show the spinner instead of the refresh button while a request is pending
            if (requestedForAnyAddress) {
                views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
            }

            // setupViews receives the finished views, and the push below also covers the
            // empty-view branch.
            setupViews(context, views, appWidgetId, address);
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
