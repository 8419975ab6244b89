/*
 * Adds sunrise, sunset, precipitation, wind, humidity and UV index on top of the min/max widget
 * draw. The parent fills and pushes the views and stores the location's time offset in timeOffset.
 * This class reads that offset for the sunrise and sunset times, writes its own fields, and pushes
 * the same views again.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.jndwork.weathersdk.models.weather.DataDay;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public abstract class FullWidgetProvider extends MinMaxWidgetProvider {

    @Override
    public void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        super.drawWidget(context, appWidgetManager, appWidgetId);

        // timeOffset is read only when weather is non-null, which is exactly when the parent set
        // it during this same draw.
        if (views != null) {
            if (weather != null) {
                // Today's entry is the first daily item, so daily data must not be empty.
                DataDay currentForecast = weather.getDaily().getData().get(0);

                // Sunrise and sunset times are in seconds
                if (timeFormat.equals("12h")) {
                    // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, so
                    // 1,700,000,000 s becomes 1,700,000,000,000 ms without leaving range. 12-hour
                    // mode uses one "hh:mm a" string instead of the main clock's split fields.
                    views.setTextViewText(R.id.tv_sunrise, DateFormatter.formatTime(currentForecast.getSunriseTime() * 1000L, timeOffset, "hh:mm a"));
                    views.setTextViewText(R.id.tv_sunset, DateFormatter.formatTime(currentForecast.getSunsetTime() * 1000L, timeOffset, "hh:mm a"));
                } else {
                    views.setTextViewText(R.id.tv_sunrise, DateFormatter.formatTime(currentForecast.getSunriseTime() * 1000L, timeOffset, "HH:mm"));
                    views.setTextViewText(R.id.tv_sunset, DateFormatter.formatTime(currentForecast.getSunsetTime() * 1000L, timeOffset, "HH:mm"));
                }

                // Unlike the extended widget, this line has no leading label: a probability of
                // 0.37 gives "(type) 37%", with the cast truncating any fraction.
                StringBuilder precipInfo = new StringBuilder();
                precipInfo.append("(").append(WeatherUtils.getPrecipTypeText(context, weather.getCurrently().getPrecipType())).append(")");
                try {
                    precipInfo.append(" ").append((int) (weather.getCurrently().getPrecipProbability() * 100.0));
                } catch (NumberFormatException e) {
                    precipInfo.append(" 0");
                }
                precipInfo.append("%");
                views.setTextViewText(R.id.tv_rain_probability, precipInfo.toString());
                views.setTextViewText(R.id.tv_wind, formatWindSpeed(context, weather.getCurrently().getWindSpeed()));
                // Humidity is rounded: 0.648 shows 65%.
                views.setTextViewText(R.id.tv_humidity, String.valueOf(Math.round(weather.getCurrently().getHumidity() * 100.0)) + "%");
                views.setTextViewText(R.id.tv_uv_index, WeatherUtils.formatUvIndex(context, weather.getCurrently().getUvIndex()));
            } else {
                views.setTextViewText(R.id.tv_sunrise, "--");
                views.setTextViewText(R.id.tv_sunset, "--");
                views.setTextViewText(R.id.tv_rain_probability, "--");
                views.setTextViewText(R.id.tv_wind, "--");
                views.setTextViewText(R.id.tv_humidity, "--");
                views.setTextViewText(R.id.tv_uv_index, "--");
            }
            // Second push, after the parent's, carrying the detail fields.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
