/*
 * Keeps the display settings (offset, moon phase and time zone) as adapter fields that every
 * HourViewHolder reads at bind time. A setter therefore changes visible rows only once they are
 * rebound, since none of the setters notifies the list. The constructor installs a click listener
 * that looks up the tapped hour by position and opens HourlyDetailDialog with the current time
 * zone and moon phase. bind turns each hour's seconds into milliseconds and formats them with the
 * zone's offset.
 */
package com.valnonix.realtimeweather.ui.home.tabhourly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jndwork.weathersdk.models.weather.DataHour;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.valnonix.realtimeweather.ui.home.tabhourly.HourlyDetailDialog;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.List;
import java.util.TimeZone;

/**
 * Rows of hours in the place's time zone: time, icon, summary, temperature and chance of rain. A
 * tap opens the hour's detail dialog. With offset 0 (the Hourly tab, whose hours span several
 * days) each row also shows its date; the one-day screen passes 1 and has the date in its header.
 */
public class HourlyAdapter extends BaseListAdapter<DataHour> {
    private final HourlyDetailDialog detailDialog = new HourlyDetailDialog();
    /**
     * 0 shows the date on every row; any other value hides it.
     */
    private int offset;
    /**
     * Passed to the detail dialog on a tap; it stays 0 until setMoonPhase is called.
     */
    private double moonPhase;
    /**
     * The device's zone until setTimezone; the one-day screen sets none.
     */
    private String timezone = TimeZone.getDefault().getID();

    public HourlyAdapter(Context context, List<DataHour> data) {
        super(context, data);
        // Assigned in the constructor so every HourViewHolder, created later, picks it up from
        // itemListener. timezone and moonPhase are read when the tap happens, so setter calls made
        // after construction still apply to the next tap.
        itemListener = (view, position) -> detailDialog.showHourDetailDialog(view.getContext(), null,
                getData().get(position), timezone, moonPhase);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_hourly;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HourViewHolder(inflateView(parent, viewType));
    }

    class HourViewHolder extends BaseViewHolder<DataHour> {
        private final TextView tvTime;
        private final TextView tvDate;
        private final ImageView ivIcon;
        private final TextView tvSummary;
        private final TextView tvTemperature;
        private final TextView tvChanceOfRain;

        HourViewHolder(View itemView) {
            super(itemView.getContext(), itemView, itemListener, null);
            tvTime = itemView.findViewById(R.id.tv_hourly_time_item);
            tvDate = itemView.findViewById(R.id.tv_hourly_date_item);
            ivIcon = itemView.findViewById(R.id.iv_hourly_icon_item);
            tvSummary = itemView.findViewById(R.id.tv_hourly_summary_item);
            tvTemperature = itemView.findViewById(R.id.tv_hourly_temperature_item);
            tvChanceOfRain = itemView.findViewById(R.id.tv_hourly_rain_item);
        }

        @Override
        public void bind(DataHour hour) {
            // Forecast times are in seconds. Multiplying by the long 1000L gives epoch
            // milliseconds as a long, for example 1,600,000,000 s becomes 1,600,000,000,000 ms,
            // which is beyond int range.
            long millis = hour.getTime() * 1000L;
            // Computed again for each row from the zone id, so a row uses whatever zone is set
            // when it is bound.
            int zoneOffset = WeatherUtils.getTimezoneOffset(timezone);
            tvTime.setText(DateFormatter.formatTime(millis, zoneOffset,
                    AppPreferences.getInstance().is12HourFormat() ? "hh:mm a" : "HH:mm"));
            tvDate.setVisibility(offset == 0 ? View.VISIBLE : View.GONE);
            // The date text is filled even while hidden, so after offset changes only a rebind is
            // needed.
            tvDate.setText(DateFormatter.formatDate(context, millis, zoneOffset));
            ivIcon.setImageResource(WeatherUtils.getIconResource(hour.getIcon(), hour.getSummary()));
            tvSummary.setText(WeatherUtils.translateSummary(hour.getSummary(), context));
            tvTemperature.setText(WeatherUtils.formatTemperature(context, hour.getTemperature()));
            // trim removes surrounding whitespace from the formatted percentage.
            tvChanceOfRain.setText(WeatherUtils.formatProbability(hour.getPrecipProbability()).trim());
        }
    }
}
