/*
 * Names the kinds of settings change or UI request that a MessageEventSettings carries; each
 * constant is only a tag and holds no data.
 */
package com.valnonix.realtimeweather.models.eventbus;

public enum EventSettings {
    DATA_CHANGED,
    WIND_SPEED_UNIT_CHANGED,
    TEMPERATURE_UNIT_CHANGED,
    TIME_FORMAT_CHANGED,
    LOCK_SCREEN_ENABLE,
    USING_GPS_ENABLE,
    ONGOING_NOTIFICATION_ENABLE,
    DAILY_NOTIFICATION_ENABLE,
    LIVE_WALLPAPER_ENABLE,
    TIME_CLOCK,
    DATE_FORMAT_CHANGED,
    PRESSURE_FORMAT_CHANGED,
    PRECIPITATION_FORMAT_CHANGED,
    SCROLL_TAB_NOW_TO_TOP,
    DAILY_WEATHER_NEWS_ENABLE
}
