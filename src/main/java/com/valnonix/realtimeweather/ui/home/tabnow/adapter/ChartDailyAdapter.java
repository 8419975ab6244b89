package com.valnonix.realtimeweather.ui.home.tabnow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonix.realtimeweather.models.BarChartItem;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.List;

/**
 * The daily chart: per day a bar from the low to the high, placed on the shared scale, with the
 * high above and the low below it. Rows are as wide as the daily list's, so each bar stands over
 * its day.
 */
public class ChartDailyAdapter extends BaseListAdapter<BarChartItem> {

    public ChartDailyAdapter(Context context, List<BarChartItem> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_chart_daily;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BarViewHolder(inflateView(parent, viewType));
    }

    class BarViewHolder extends BaseViewHolder<BarChartItem> {
        private final TextView tvMax;
        private final TextView tvMin;
        private final View bar;

        BarViewHolder(View itemView) {
            super(itemView.getContext(), itemView, null, null);
            tvMax = itemView.findViewById(R.id.tv_chart_max);
            tvMin = itemView.findViewById(R.id.tv_chart_min);
            bar = itemView.findViewById(R.id.view_chart_bar);
        }

        @Override
        public void bind(BarChartItem item) {
            tvMax.setText(item.getTemperatureMax() + "°");
            tvMin.setText(item.getTemperatureMin() + "°");
            // The bar's frame has a fixed height, the scale of the chart.
            int height = ((View) bar.getParent()).getLayoutParams().height;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.getLayoutParams();
            // Top and bottom are used as fractions of the frame, measured from its top. In a 200
            // px frame, top 0.25 and bottom 0.75 give a 50 px margin and a 100 px bar.
            params.topMargin = Math.round(item.getTop() * height);
            // At least 1 px, so a day whose high equals its low still shows a line.
            params.height = Math.max(1, Math.round((item.getBottom() - item.getTop()) * height));
            bar.setLayoutParams(params);
        }
    }
}
