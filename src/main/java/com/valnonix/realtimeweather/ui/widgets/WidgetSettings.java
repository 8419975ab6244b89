/*
 * Reads and writes widget display options as separate preferences through PreferenceHelper, each
 * under its own key with a default that applies while unset. The location-name and date-time
 * setters compare the new value with the stored one and ask WeatherUtils to refresh the widgets
 * only when it changes; the other setters only store the value.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.content.Context;

import com.utils.PreferenceHelper;
import com.valnonix.realtimeweather.utils.WeatherUtils;

public class WidgetSettings {

    public static void setTransparency(Context context, float level) {
        // The value is stored as given, with no range check; when it has never been set, the
        // getter returns 0.05f.
        PreferenceHelper.put(context, "TRANSPARENT_WIDGET_OPACITY", level);
    }
    public static float getTransparency(Context context) {
        return PreferenceHelper.get(context, "TRANSPARENT_WIDGET_OPACITY", 0.05f);
    }

    public static void setShowSettings(Context context, boolean showSetting){
        PreferenceHelper.put(context, "SHOW_SETTING_ON_WIDGET", showSetting);
    }
    /**
     * Unlike the other flags here, this one defaults to true.
     */
    public static boolean isShowSettings(Context context){
        return PreferenceHelper.get(context, "SHOW_SETTING_ON_WIDGET", true);
    }

    public static void setOpenCalendarOnDateClick(Context context, boolean openCalendar){
        PreferenceHelper.put(context, "OPEN_CALENDAR_WHEN_CLICK_DATE", openCalendar);
    }
    public static boolean isOpenCalendarOnDateClick(Context context){
        return PreferenceHelper.get(context, "OPEN_CALENDAR_WHEN_CLICK_DATE", false);
    }
    public static void setOpenAlarmOnTimeClick(Context context, boolean openAlarm){
        PreferenceHelper.put(context, "OPEN_ALARM_WHEN_CLICK_TIME", openAlarm);
    }
    public static boolean isOpenAlarmOnTimeClick(Context context){
        return PreferenceHelper.get(context, "OPEN_ALARM_WHEN_CLICK_TIME", false);
    }

    /**
     * The old value is read before the write so the comparison sees the prior state. While unset
     * it reads as false, so a first call with false triggers no refresh, and repeating the same
     * value never triggers one.
     */
    public static void setShowLocationName(Context context, boolean showName){
        boolean oldStatus = isShowLocationName(context);

        PreferenceHelper.put(context, "SHOW_CURRENT_LOCATION_NAME", showName);

        if(showName != oldStatus) WeatherUtils.updateWidgets(context);
    }
    public static boolean isShowLocationName(Context context){
        return PreferenceHelper.get(context, "SHOW_CURRENT_LOCATION_NAME", false);
    }
    /**
     * As above, a refresh happens only when the value changes.
     */
    public static void setShowDateTime(Context context, boolean showDateTime){
        boolean oldStatus = isShowDateTime(context);

        PreferenceHelper.put(context, "SHOW_DATE_TIME", showDateTime);

        if(showDateTime != oldStatus) WeatherUtils.updateWidgets(context);
    }
    public static boolean isShowDateTime(Context context){
        return PreferenceHelper.get(context, "SHOW_DATE_TIME", false);
    }
}
