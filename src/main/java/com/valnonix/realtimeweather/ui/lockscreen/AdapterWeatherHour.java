/*
 * Fills hourly forecast rows: onCreateViewHolder passes the inflated item_hour_view row, the
 * context and the UTC offset to a static ViewHolder. Its bindHour sets the weather icon, a
 * temperature in the unit chosen in AppPreferences and the hour text in 24-hour or 12-hour form.
 */
package com.valnonix.realtimeweather.ui.lockscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jndwork.weathersdk.models.weather.DataHour;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.List;

/**
 * Shows one row per hour with an icon, a temperature and a time at the given UTC offset.
 */
public class AdapterWeatherHour extends BaseListAdapter {
    private int utcOffsetMs;

    /**
     * Package-private, so only code in this package builds the adapter; the offset is handed to
     * every holder it creates.
     */
    AdapterWeatherHour(Context context, List<DataHour> mList, int utcOffsetMs) {
        super(context, mList);
        this.context = context;
        this.utcOffsetMs = utcOffsetMs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(parent, viewType), context, utcOffsetMs);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_hour_view;
    }

    /**
     * Static holder: it cannot reach the adapter, so it keeps its own copy of utcOffsetMs.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTemperature)
        TextView tvTemperature;
        @BindView(R.id.tvHourItem)
        TextView tvHour;
        @BindView(R.id.ivIconHourly)
        ImageView ivIconHourly;
        private int utcOffsetMs;

        ViewHolder(View itemView, Context context, int utcOffsetMs) {
            super(context, itemView, null, null);
            this.utcOffsetMs = utcOffsetMs;
        }

        @Override
        public void bind(Object object) {
            bindHour((DataHour) object);
        }

        public void bindHour(DataHour dataHour) {
            //icon
            int iconResourceHour = WeatherUtils.getIconResource(dataHour.getIcon(), dataHour.getSummary());
            ivIconHourly.setImageResource(iconResourceHour);
            //temperature
            if (AppPreferences.getInstance().isFahrenheit()) {
                tvTemperature.setText(String.valueOf(Math.round(dataHour.getTemperature())));
            } else {
                tvTemperature.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataHour.getTemperature()))));
            }
            //hour
            if (!AppPreferences.getInstance().is12HourFormat()) {
                // Casting the time to long before multiplying by 1000 keeps the millisecond value
                // from overflowing int, which it would above about 2,147,483 seconds.
                tvHour.setText(DateFormatter.formatTime((long) dataHour.getTime() * 1000, utcOffsetMs, "HH:mm"));
            } else {
                // Every period is stripped from the 12-hour text, so a day marker written as
                // "p.m." appears as "pm".
                tvHour.setText(DateFormatter.formatTime((long) dataHour.getTime() * 1000, utcOffsetMs, "hh:mm a").replaceAll("\\.", ""));
            }
        }
    }


}
