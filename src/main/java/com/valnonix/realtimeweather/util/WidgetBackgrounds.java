/*
 * Maps a weather icon keyword to the drawable used as a widget background, with one resource per
 * known keyword and a default for everything else.
 */
package com.valnonix.realtimeweather.util;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class WidgetBackgrounds {

	/**
	 * Matching is exact and case-sensitive, so "Rain" or any unlisted keyword falls to the default
	 * background; null is checked first because switching on a null string throws
	 * NullPointerException.
	 */
	public static int getWidgetBackground(String icon){
		if (icon == null) {
			return R.drawable.default_bg_widget;
		}
		int resId = R.drawable.default_bg_widget;
		switch (icon) {
			case "clear-day":
				resId = R.drawable.clear_day_widget_bg;
			    break;
			case "clear-night":
				resId = R.drawable.clear_night_widget_bg;
			    break;
			case "rain":
				resId = R.drawable.rain_widget_bg;
			    break;
			case "snow":
				resId = R.drawable.snow_bg;
			    break;
			case "sleet":
				resId = R.drawable.sleet_widget_bg;
			    break;
			case "wind":
				resId = R.drawable.wind_widget_bg;
			    break;
			case "fog":
				resId = R.drawable.fog_widget_bg;
			    break;
			case "cloudy":
				resId = R.drawable.cloudy_widget_bg;
			    break;
			case "partly-cloudy-day":
				resId = R.drawable.partly_cloudy_day_widget_bg;
			    break;
			case "partly-cloudy-night":
				resId = R.drawable.partly_cloudy_night_widget_bg;
			    break;
			case "night":
	                resId = R.drawable.night_widget_bg;
	                break;
			default:
			    break;
		}
		
		return resId;
	}
}
