package com.valnonix.realtimeweather.ui.home.tabnow.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jndwork.weathersdk.models.weather.DataDay;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Days with their name, icon, high and low; a tap is reported to the listener with the day's
 * position. The first row, today, also shows the summary given by setSummary. Used by the Now
 * tab and the Daily tab.
 */
public class WeatherDailyAdapter extends BaseListAdapter<DataDay> {
    /**
     * Null hides the summary row.
     */
    private String summary;

    public WeatherDailyAdapter(Context context, List<DataDay> data, BaseView listener) {
        super(context, data);
        // itemListener is handed to each holder when it is created, so it must be set before any
        // row is built.
        itemListener = listener;
    }

    public void setSummary(String summary) {
        this.summary = summary;
        // Every row is redrawn, although only the first one uses the summary.
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_now_day;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent, viewType);
        // A day is a 56 dp column in the Now tab's horizontal list and spans the Daily tab's
        // vertical one.
        if (((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new DayViewHolder(view);
    }

    class DayViewHolder extends BaseViewHolder<DataDay> {
        private final TextView tvDay;
        private final ImageView ivIcon;
        private final TextView tvMax;
        private final TextView tvMin;
        private final TextView tvSummary;

        DayViewHolder(View itemView) {
            super(itemView.getContext(), itemView, itemListener, null);
            tvDay = itemView.findViewById(R.id.tv_now_day);
            ivIcon = itemView.findViewById(R.id.iv_now_day_icon);
            tvMax = itemView.findViewById(R.id.tv_now_day_max);
            tvMin = itemView.findViewById(R.id.tv_now_day_min);
            tvSummary = itemView.findViewById(R.id.tv_now_day_summary);
        }

        @Override
        public void bind(DataDay day) {
            // The day starts at the place's midnight; its noon names the same day in the device's
            // zone for any zone less than 12 hours away.
            tvDay.setText(new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date((day.getTime() + 12 * 3600) * 1000L)));
            ivIcon.setImageResource(WeatherUtils.getIconResource(day.getIcon(), day.getSummary()));
            tvMax.setText(WeatherUtils.formatTemperature(day.getTemperatureMax()) + "°");
            tvMin.setText(WeatherUtils.formatTemperature(day.getTemperatureMin()) + "°");
            // Visibility and text are set on every bind because holders are recycled: a former
            // first row must lose its summary.
            tvSummary.setVisibility(getAdapterPosition() == 0 && summary != null ? View.VISIBLE : View.GONE);
            tvSummary.setText(summary);
        }
    }
}
