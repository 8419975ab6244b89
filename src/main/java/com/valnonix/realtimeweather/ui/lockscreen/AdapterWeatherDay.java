/*
 * Shows one row per forecast day with a day label, an icon and a minimum and maximum temperature.
 * onCreateViewHolder wraps each inflated item_day row in a ViewHolder, and bind casts the item to
 * DataDay for bindDay, which formats the day in the adapter's time zone and picks Fahrenheit or
 * Celsius text from the metric flag. The time zone and unit flag are fixed at construction and
 * shared by every holder.
 */
package com.valnonix.realtimeweather.ui.lockscreen;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jndwork.weathersdk.models.weather.DataDay;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.List;

public class AdapterWeatherDay extends BaseListAdapter {
	private String timeZone;
	private boolean metric;
	private BaseView listener;

	public AdapterWeatherDay(Context context, List<DataDay> dayList, String timeZone, boolean isMetric, BaseView listener) {
		super(context, dayList);
		this.timeZone = timeZone;
		this.metric = isMetric;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The holder receives the base adapter's itemListener, not the listener field kept here.
		return new ViewHolder(context, inflateView(parent, viewType), itemListener);
	}

	@Override
	protected int getItemLayout(int viewType) {
		return R.layout.item_day;
	}

	public class ViewHolder extends BaseViewHolder {
		@BindView(R.id.tvDayItem)
		TextView tvDay;
		@BindView(R.id.tvMinTemperature)
		TextView tvMinTemperature;
		@BindView(R.id.tvMaxTemperature)
		TextView tvMaxTemperature;
		@BindView(R.id.ivIconDay)
		ImageView ivIcon;

		ViewHolder(Context context, View view, BaseView listener) {
			super(context, view, listener, null);
		}

		@Override
		public void bind(Object object) {
			bindDay((DataDay) object);
		}

		public void bindDay(DataDay dataDay) {
			String day = WeatherUtils.formatDay(dataDay.getTime(), timeZone, context);
			// A non-null listener underlines the day label through HTML; the fromHtml overload
			// that takes flags is only used from API level N up.
			if (listener != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					tvDay.setText(Html.fromHtml("<u>" + day + "</u>", getHtmlFlags()));
				} else {
					tvDay.setText(Html.fromHtml("<u>" + day + "</u>"));
				}
			} else {
				tvDay.setText(day);
			}
			// These rounded values only decide whether to pad with a leading zero; the shown text
			// rounds the same values again.
			long minTemperatureRound = Math.round(dataDay.getTemperatureMin());
			long maxTemperatureRound = Math.round(dataDay.getTemperatureMax());
			long celTemperatureMaxRound = Math.round(WeatherUtils.toCelsius(dataDay.getTemperatureMax()));
			long celTemperatureMinRound = Math.round(WeatherUtils.toCelsius(dataDay.getTemperatureMin()));

			int iconResource = WeatherUtils.getIconResource(dataDay.getIcon(), dataDay.getSummary());
			ivIcon.setImageResource(iconResource);
			// Fahrenheit shows the raw values; metric passes both through toCelsius
			// before rounding.
			if (!metric) {
				// Rounded results from 0 to 9 get a leading zero, so 7.4 shows as "07", while 12.6
				// shows "13" and -3.2 shows "-3".
				if (minTemperatureRound < 10 && minTemperatureRound >= 0) {
					tvMinTemperature.setText("0" + Math.round(dataDay.getTemperatureMin()));
				} else {
					tvMinTemperature.setText(Math.round(dataDay.getTemperatureMin()) + "");
				}
				if (maxTemperatureRound < 10 && maxTemperatureRound >= 0) {
					tvMaxTemperature.setText("0" + Math.round(dataDay.getTemperatureMax()));
				} else {
					tvMaxTemperature.setText(Math.round(dataDay.getTemperatureMax()) + "");
				}
			} else {
				// The Celsius branch sets the maximum before the minimum, with the same padding
				// rule.
				if (celTemperatureMaxRound < 10 && celTemperatureMaxRound >= 0) {
					tvMaxTemperature.setText("0" + Math.round(WeatherUtils.toCelsius(dataDay.getTemperatureMax())));
				} else {
					tvMaxTemperature.setText(Math.round(WeatherUtils.toCelsius(dataDay.getTemperatureMax())) + "");
				}
				if (celTemperatureMinRound < 10 && celTemperatureMinRound >= 0) {
					tvMinTemperature.setText("0" + Math.round(WeatherUtils.toCelsius(dataDay.getTemperatureMin())));
				} else {
					tvMinTemperature.setText(Math.round(WeatherUtils.toCelsius(dataDay.getTemperatureMin())) + "");
				}

			}
		}
	}
}
