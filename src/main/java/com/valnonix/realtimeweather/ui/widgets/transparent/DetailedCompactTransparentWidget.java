/*
 * Adds humidity, UV index, moon phase, precipitation and wind to the five-column transparent draw.
 * It runs the parent draw, then reads the views and weatherEntity fields that draw left set, fills
 * the extra fields or "--" placeholders, and pushes the views a second time.
 */
package com.valnonix.realtimeweather.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public abstract class DetailedCompactTransparentWidget extends CompactTransparentWidget {

    @Override
    public void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        super.drawWidget(context, appWidgetManager, appWidgetId);
        // The extra fields are written onto whatever views the parent left, including the empty
        // view when no address was found.
        if(views != null) {
            if(weatherEntity != null) {
                // Humidity is a fraction scaled and rounded, e.g. 0.64 shows "64%".
                views.setTextViewText(R.id.tv_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100)) + "%");
                views.setTextViewText(R.id.tv_uv_index, WeatherUtils.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex()));

                views.setImageViewResource(R.id.iv_moon_phases, WeatherUtils.getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));
                StringBuilder sb = new StringBuilder();
                sb.append("(");
                sb.append(WeatherUtils.getPrecipTypeText(context, weatherEntity.getCurrently().getPrecipType()));
                sb.append(")");
                try {
                    sb.append(" ");
                    // The probability is scaled and truncated, not rounded, e.g. 0.456 gives
                    // "(<type>) 45%".
                    sb.append((int)(weatherEntity.getCurrently().getPrecipProbability() * 100));
                } catch(NumberFormatException e) {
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
            // This push replaces the one the parent already made and includes the added fields.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
