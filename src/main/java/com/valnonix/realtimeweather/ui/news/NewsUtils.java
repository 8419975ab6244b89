package com.valnonix.realtimeweather.ui.news;

import android.content.Context;

import com.utils.PreferenceHelper;

import java.util.Calendar;

/**
 * The daily weather news switch and its schedule. While the switch is on, the news window shows at
 * a screen-on or unlock once its time has come; a dismissed news makes the next one due at the
 * start of the following day.
 */
public class NewsUtils {

    /**
     * Stored preference keys: changing one drops the value saved under it.
     */
    private static final String KEY_WEATHER_NEWS = "com.mobiweatherteam.weatherreport.radar.widget.WEATHER_NEWS";
    private static final String KEY_LAST_WEATHER_NEWS = "com.mobiweatherteam.weatherreport.radar.widget.LAST_WEATHER_NEWS";
    private static final String KEY_NEXT_WEATHER_NEWS = "com.mobiweatherteam.weatherreport.radar.widget.NEXT_WEATHER_NEWS";

    public static boolean isWeatherNewsEnabled(Context context) {
        return PreferenceHelper.get(context, KEY_WEATHER_NEWS, false);
    }

    public static void setWeatherNewsEnabled(Context context, boolean enabled) {
        PreferenceHelper.put(context, KEY_WEATHER_NEWS, enabled);
    }

    public static boolean canShowWeatherNews(Context context) {
        // With no schedule stored yet the due time is 0, so news is due at once.
        return isWeatherNewsEnabled(context)
                && System.currentTimeMillis() >= PreferenceHelper.get(context, KEY_NEXT_WEATHER_NEWS, 0L);
    }

    /**
     * Sets the next news due at the start of the day after the last one shown; before the first
     * one it is due at once.
     */
    public static void scheduleWeatherNews(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Before any news is shown the last time is 0. The start of the day after it is long past,
        // so news is due at once.
        calendar.setTimeInMillis(PreferenceHelper.get(context, KEY_LAST_WEATHER_NEWS, 0L));
        // Truncates to local midnight: news shown at 15:40 makes the next one due at 00:00 the
        // following day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Calendar.add rolls over month and year ends, so 31 December gives 1 January.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        PreferenceHelper.put(context, KEY_NEXT_WEATHER_NEWS, calendar.getTimeInMillis());
    }

    /**
     * Records that the user has seen today's news.
     */
    public static void setWeatherNewsShown(Context context) {
        // Recorded before scheduling, because scheduleWeatherNews reads this time.
        PreferenceHelper.put(context, KEY_LAST_WEATHER_NEWS, System.currentTimeMillis());
        scheduleWeatherNews(context);
    }
}
