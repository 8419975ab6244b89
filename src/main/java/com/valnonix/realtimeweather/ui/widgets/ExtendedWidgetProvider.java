/*
 * Extends the basic widget draw with today's high and low, a precipitation line and humidity. The
 * parent fills and pushes the views first. This class then writes its extra fields into the same
 * views and pushes them again, so the host ends up with the complete set.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public abstract class ExtendedWidgetProvider extends BaseWidgetProvider {
    @Override
    public void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        super.drawWidget(context, appWidgetManager, appWidgetId);

        // weather is null when the parent found no address or no cached weather; in that case
        // every extra field gets "--".
        if (views != null) {
            if (weather != null) {
                // High and low come from the first daily entry, so daily data must hold at least
                // one item. The unit rule matches the parent: "C" converts and anything else shows
                // the raw rounded value.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weather.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weather.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    views.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(weather.getDaily().getData().get(0).getTemperatureMax())));
                    views.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(weather.getDaily().getData().get(0).getTemperatureMin())));
                }

                // The line is the label, then the precipitation type in parentheses, then the
                // percentage; a probability of 0.37 yields "(type) 37%" after the label.
                StringBuilder precipInfo = new StringBuilder();
                precipInfo.append(context.getString(R.string.lbl_rain_probability))
                        .append(" ")
                        .append("(")
                        .append(WeatherUtils.getPrecipTypeText(context, weather.getCurrently().getPrecipType()))
                        .append(")");
                try {
                    // The cast truncates, so 0.289 shows 28 rather than 29.
                    precipInfo.append(" ").append((int) (weather.getCurrently().getPrecipProbability() * 100.0));
                } catch (NumberFormatException e) {
                    precipInfo.append(" 0");
                }
                precipInfo.append("%");
                views.setTextViewText(R.id.tv_widget_chance_of_rain, precipInfo.toString());

                String humidity = context.getString(R.string.details_weather_humidity);
                // Humidity is rounded, not truncated: 0.648 gives 65.
                long humidityValue = Math.round(weather.getCurrently().getHumidity() * 100.0);
                views.setTextViewText(R.id.tv_widget_humidity, humidity + " " + humidityValue + "%");
            } else {
                views.setTextViewText(R.id.tv_widget_chance_of_rain, "--");
                views.setTextViewText(R.id.tv_widget_humidity, "--");
                views.setTextViewText(R.id.tv_widget_temperature_max, "--");
                views.setTextViewText(R.id.tv_widget_temperature_min, "--");
            }
            // Second push of the same views, now carrying the extra fields.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
