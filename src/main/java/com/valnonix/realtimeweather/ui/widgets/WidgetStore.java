/*
 * Holds widget state in two places. Static fields keep a label map, per-address last-update times
 * and the two runtime receiver registrations; these live only as long as the process. Preferences
 * keep the widget-to-address mapping and a resolution flag. The mapping is a single JSON object
 * stored under one key, with each widget id as a string key mapping to an object holding
 * address_id and address_position. Every save rewrites the whole object, and every read parses it
 * again. Both register methods first drop any earlier registration, so repeated calls leave at
 * most one of each receiver registered.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.PowerManager;

import com.common.DebugLogger;
import com.utils.PreferenceHelper;
import com.valnonix.realtimeweather.receivers.ClockReceiver;
import com.valnonix.realtimeweather.receivers.PowerSaveModeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WidgetStore {
    private static Map<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Maps widget id to label; in hasLabel(int), an empty string counts the same as having no
     * label.
     */
    private static Map<Integer, String> widgetLabels = new HashMap<>();

    private static ClockReceiver clockReceiver;
    private static PowerSaveModeReceiver powerSaveReceiver;

    public static boolean hasLabel(int appWidgetId){
        // The containsKey check comes first so that get is never called for an absent widget,
        // which would return null and make isEmpty throw.
        return widgetLabels.containsKey(appWidgetId) && !widgetLabels.get(appWidgetId).isEmpty();
    }

    /**
     * Label values are address ids, so this tells whether some widget carries the address's label.
     */
    public static boolean hasLabel(long addressId){
        return widgetLabels.containsValue(String.valueOf(addressId));
    }

    /**
     * Keyed by address id; each value is the System.currentTimeMillis() time of the last
     * markUpdated call. clearUpdated removes an entry, so the next isRefreshDue for that address
     * returns true.
     */
    private static Map<Long, Long> lastUpdateTimes = new HashMap<>();
    // Due when never updated or the last update is at least two minutes old
    public static boolean isRefreshDue(Long addressId){
        if (lastUpdateTimes.containsKey(addressId)) {
            long diff = System.currentTimeMillis() - lastUpdateTimes.get(addressId);

            // Two minutes is 120000 ms; an update at 10:00:00 makes the address due again from
            // 10:02:00 on.
            return diff >= 120000L;
        }

        return  true;
    }
    public static void markUpdated(Long addressId){
        lastUpdateTimes.put(addressId, System.currentTimeMillis());
    }
    public static void clearUpdated(Long addressId){
        if(lastUpdateTimes.containsKey(addressId)) lastUpdateTimes.remove(addressId);
    }


    /**
     * Removes only the first widget found with an equal label. The break right after remove also
     * stops the loop before the key-set iterator is used again on the changed map.
     */
    public static void removeLabel(String label){
        for (Integer k : widgetLabels.keySet()){
            if(widgetLabels.get(k).equals(label)){
                widgetLabels.remove(k);
                break;
            }
        }
    }
    public static void setLabel(int appWidgetId, String label){
        widgetLabels.put(appWidgetId, label);
    }

    /**
     * An empty stored string is treated as "{}". Only this widget's entry is replaced, so other
     * widgets' entries survive; for example, widget 12 with address 5 at position 1 adds
     * "12":{"address_id":5,"address_position":1}. Any exception, such as stored text that is not
     * valid JSON, is swallowed and nothing is written.
     */
    public static void saveWidgetAddress(Context context, int appWidgetId, long addressId, int addressPosition){
        try {
            String widgetAppIdsStr = PreferenceHelper.get(context, "com.mobiweatherteam.weatherreport.radar.widget.WIDGET_APP_IDS", "");
            if(widgetAppIdsStr.isEmpty()) widgetAppIdsStr = "{}";

            JSONObject widgetAppIds = new JSONObject(widgetAppIdsStr);

            JSONObject configs = new JSONObject();
            configs.put("address_id", addressId);
            configs.put("address_position", addressPosition);
            widgetAppIds.put(String.valueOf(appWidgetId), configs);

            PreferenceHelper.put(context, "com.mobiweatherteam.weatherreport.radar.widget.WIDGET_APP_IDS", widgetAppIds.toString());
        } catch (Exception e) {
        }
    }

    /**
     * A widget with no entry makes getJSONObject throw; the exception is logged and -1 is
     * returned.
     */
    public static long getAddressId(Context context, int appWidgetId){
        try {
            String widgetAppIdsStr = PreferenceHelper.get(context, "com.mobiweatherteam.weatherreport.radar.widget.WIDGET_APP_IDS", "");
            if(widgetAppIdsStr.isEmpty()) widgetAppIdsStr = "{}";

            JSONObject widgetAppIds = new JSONObject(widgetAppIdsStr);

            return widgetAppIds.getJSONObject(String.valueOf(appWidgetId)).getLong("address_id");
        } catch (Exception e) {
            DebugLogger.logException(e);
            return -1;
        }
    }

    /**
     * Failures return -1 without logging. For that value, nextWidgetAddress moves to position 0
     * and previousWidgetAddress moves to the last position.
     */
    public static int getAddressPosition(Context context, int appWidgetId){
        try {
            String widgetAppIdsStr = PreferenceHelper.get(context, "com.mobiweatherteam.weatherreport.radar.widget.WIDGET_APP_IDS", "");
            if(widgetAppIdsStr.isEmpty()) widgetAppIdsStr = "{}";

            JSONObject widgetAppIds = new JSONObject(widgetAppIdsStr);

            return widgetAppIds.getJSONObject(String.valueOf(appWidgetId)).getInt("address_position");
        } catch (Exception e) {
            return  -1;
        }
    }

    public static void setLargeResolution(Context context, boolean isLargeResolution){
        PreferenceHelper.put(context, "com.mobiweatherteam.weatherreport.radar.widgetLARGE_RESOLUTION", isLargeResolution);
    }
    public static boolean isLargeResolution(Context context){
        return PreferenceHelper.get(context, "com.mobiweatherteam.weatherreport.radar.widgetLARGE_RESOLUTION", false);
    }


    /**
     * ACTION_TIME_TICK is sent once a minute and reaches only receivers registered at runtime, as
     * here. If registration throws, the error is only printed.
     */
    public static void registerClockReceiver(Context context) {
        try {
            unregisterClockReceiver(context);

            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.setPriority(989);

            clockReceiver = new ClockReceiver();
            context.registerReceiver(clockReceiver, intentFilter);

        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The field is cleared before unregisterReceiver is called, so it is null afterwards even if
     * that call throws.
     */
    public static void unregisterClockReceiver(Context context) {
        try {
            if (clockReceiver != null) {
                ClockReceiver receiver = clockReceiver;
                clockReceiver = null;
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The filter is built before the earlier receiver is removed. The order does not matter here,
     * since the filter is not used until the new registration.
     */
    public static void registerPowerSaveReceiver(Context context){
        try {
            IntentFilter lowpwr = new IntentFilter();
            lowpwr.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            // As with the clock receiver, an earlier registration is removed first.
            unregisterPowerSaveReceiver(context);
            powerSaveReceiver = new PowerSaveModeReceiver();
            context.registerReceiver(powerSaveReceiver, lowpwr);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void unregisterPowerSaveReceiver(Context context){
        try {
            if (powerSaveReceiver != null) {
                PowerSaveModeReceiver receiver = powerSaveReceiver;
                powerSaveReceiver = null;
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * These are public, static and mutable, so any class can change them directly; like the other
     * static state, they start empty again when the process restarts.
     */
    public static List<String> hourlyNextWidgetIds = new ArrayList<>();
    public static List<String> dailyNextWidgetIds = new ArrayList<>();
}
