package com.valnonix.realtimeweather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnonix.realtimeweather.utils.WeatherUtils;

/**
 * Registered at runtime for PowerManager.ACTION_POWER_SAVE_MODE_CHANGED; the widgets are redrawn
 * so their power-save warning follows the mode.
 */
public class PowerSaveModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every widget is redrawn whichever way the mode changed. The intent is not read.
        WeatherUtils.updateWidgets(context);
    }
}
