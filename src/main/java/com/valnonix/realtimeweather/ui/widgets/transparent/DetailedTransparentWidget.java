/*
 * Extends the four-column transparent draw with humidity, UV index, moon phase, precipitation and
 * wind. It calls the parent draw, then uses the views and weatherEntity it left behind to write
 * the extra fields or "--" placeholders, and pushes again.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public abstract class DetailedTransparentWidget extends BaseTransparentWidget {

    @Override
    public void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        super.drawWidget(context, appWidgetManager, appWidgetId);
        // Extra fields go onto whatever views the parent left, which is the empty view when no
        // address was found.
        if (views != null) {
            if (weatherEntity != null) {
                // Humidity arrives as a fraction: 0.64 is rounded to "64%".
                views.setTextViewText(R.id.tv_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100)) + "%");
                views.setTextViewText(R.id.tv_uv_index, WeatherUtils.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex()));

                // The moon phase comes from the first daily entry, so that list must not be empty.
                views.setImageViewResource(R.id.iv_moon_phases, WeatherUtils.getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));
                StringBuilder sb = new StringBuilder();
                sb.append("(");
                sb.append(WeatherUtils.getPrecipTypeText(context, weatherEntity.getCurrently().getPrecipType()));
                sb.append(")");
                try {
                    sb.append(" ");
                    // The cast truncates: a probability of 0.456 appends 45, giving "(<type>)
                    // 45%".
                    sb.append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100));
                } catch (NumberFormatException e) {
                    sb.append(" 0");
                }
                sb.append("%");
                views.setTextViewText(R.id.tv_rain_probability, sb.toString());
                views.setTextViewText(R.id.tv_wind, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));
            } else {
                views.setTextViewText(R.id.tv_wind, "--");
                views.setTextViewText(R.id.tv_rain_probability, "--");
                views.setTextViewText(R.id.tv_humidity, "--");
                views.setTextViewText(R.id.tv_uv_index, "--");
            }
            // Second push, replacing the parent's with the extra fields included.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
