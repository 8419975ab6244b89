/*
 * Binds each DataHour to a row showing the time, an icon and the temperature. The highlighted row
 * is an adapter position held in selectedHour and set from outside through setSelectedHour. Row
 * width, time format and highlight are all decided again on every bind, so a change of preference
 * appears at the next redraw.
 */
package com.valnonix.realtimeweather.ui.home.tabnow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.DateUtils;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.valnonix.realtimeweather.ui.home.tabnow.NowFragment;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Now tab's strip of hours under the temperature chart: time, icon and temperature. A row is
 * as wide as NowFragment's minimum width gives each hour, so the chart points sit above their
 * rows. Times are in the device's zone. The selected hour is highlighted.
 */
public class WeatherHourlyAdapter extends BaseListAdapter<DataHour> {
    /**
     * -1 matches no adapter position, so no row is highlighted until a selection is set.
     */
    private int selectedHour = -1;

    public WeatherHourlyAdapter(Context context, List<DataHour> data) {
        super(context, data);
    }

    public void setSelectedHour(int selectedHour) {
        this.selectedHour = selectedHour;
        // The whole list is redrawn because both the old and the new highlighted rows change.
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_now_hour;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HourViewHolder(inflateView(parent, viewType));
    }

    class HourViewHolder extends BaseViewHolder<DataHour> {
        private final TextView tvHour;
        private final ImageView ivIcon;
        private final TextView tvTemperature;

        HourViewHolder(View itemView) {
            super(itemView.getContext(), itemView, null, null);
            tvHour = itemView.findViewById(R.id.tv_now_hour);
            ivIcon = itemView.findViewById(R.id.iv_now_hour_icon);
            tvTemperature = itemView.findViewById(R.id.tv_now_hour_temperature);
        }

        @Override
        public void bind(DataHour hour) {
            // The width is read at every bind. The wide layout uses the static
            // NowFragment.hourlyItemWidthDp, which must already hold its value; otherwise 50 dp is
            // used. The result is converted to pixels.
            int widthDp = AppPreferences.getInstance().isWideHourlyLayout() ? NowFragment.hourlyItemWidthDp : 50;
            itemView.getLayoutParams().width = DateUtils.dpToPx(context, widthDp);
            // Every row sets its background explicitly, so a recycled row that was highlighted is
            // cleared.
            itemView.setBackgroundColor(getAdapterPosition() == selectedHour
                    ? ContextCompat.getColor(context, R.color.selected_hour) : Color.TRANSPARENT);
            // The patterns give, for example, "3 PM" or "15:00" in the default zone and locale.
            String pattern = AppPreferences.getInstance().is12HourFormat() ? "h a" : "HH:mm";
            // Hour times are in seconds; multiplying by 1000L gives milliseconds as a long.
            tvHour.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(hour.getTime() * 1000L)));
            ivIcon.setImageResource(WeatherUtils.getIconResource(hour.getIcon(), hour.getSummary()));
            tvTemperature.setText(WeatherUtils.formatTemperature(hour.getTemperature()) + "°");
        }
    }
}
