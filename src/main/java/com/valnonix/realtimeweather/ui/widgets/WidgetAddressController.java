/*
 * Keeps each home-screen widget pointed at one entry of the repository's address list, storing the
 * chosen address id and its list position through WidgetStore under the widget id. selectAddress
 * clamps a requested position into the list. nextWidgetAddress and previousWidgetAddress read the
 * stored position, step it with wrap-around, save it, and then broadcast an update so the provider
 * class redraws its widgets. Because only the position and id are stored, a position refers to the
 * same address only while the repository returns the list in the same order.
 */
package com.valnonix.realtimeweather.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.DebugLogger;
import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.Address;

import java.util.List;

public class WidgetAddressController {

    private AddressRepository addressRepository;
    public WidgetAddressController(AddressRepository addressRepository){
        this.addressRepository = addressRepository;
    }

    /**
     * On an empty list the widget is saved with address id -1 and position 0, and null is
     * returned, so callers must handle null. Otherwise the position is clamped into range: with 3
     * addresses, -2 becomes 0 and 7 becomes 2.
     */
    public Address selectAddress(Context context, int addressPosition, int appWidgetId){
        List<Address> addresses = addressRepository.getAddresses();
        if(addresses.isEmpty()) {
            WidgetStore.saveWidgetAddress(context, appWidgetId, -1, 0);
            return null;
        }

        addressPosition = addressPosition < 0 ? 0 : addressPosition;
        addressPosition = addressPosition < addresses.size() ? addressPosition : addresses.size() - 1;
        Address selectedAddress = addresses.get(addressPosition);

        WidgetStore.saveWidgetAddress(context, appWidgetId, selectedAddress.getId(), addressPosition);

        return selectedAddress;
    }

    /**
     * Moving forward wraps around: with 3 addresses, position 2 goes to 0. A missing stored
     * position reads as -1 and so moves to 0. With no addresses nothing is saved, but the update
     * is still broadcast.
     */
    public void nextWidgetAddress(Context context, int appId, Class<?> clazz){
        List<Address> addresses = addressRepository.getAddresses();
        int curPos = WidgetStore.getAddressPosition(context, appId);

        DebugLogger.debug("[" + appId + "]" + ": " + curPos);

        if(!addresses.isEmpty()){
            if(curPos >= (addresses.size() - 1)){
                WidgetStore.saveWidgetAddress(context, appId, addresses.get(0).getId(), 0);
            } else {
                curPos += 1;
                WidgetStore.saveWidgetAddress(context, appId, addresses.get(curPos).getId(), curPos);
            }
        }

        sendWidgetUpdate(context, clazz);

        DebugLogger.debug("-> [" + appId + "]" + ": " + WidgetStore.getAddressPosition(context, appId));
    }

    /**
     * Moving back wraps from 0 to the last index. A missing position (-1) or one past the end,
     * such as 5 with 3 addresses, also jumps to the last index, 2.
     */
    public void previousWidgetAddress(Context context, int appId, Class<?> clazz){
        List<Address> addresses = addressRepository.getAddresses();
        int curPos = WidgetStore.getAddressPosition(context, appId);

        DebugLogger.debug("[" + appId + "]" + ": " + curPos);

        if(!addresses.isEmpty()){
            if(curPos <= 0 || curPos > (addresses.size() - 1)){
                WidgetStore.saveWidgetAddress(context, appId, addresses.get(addresses.size() - 1).getId(), addresses.size() - 1);
            } else {
                curPos -= 1;
                WidgetStore.saveWidgetAddress(context, appId, addresses.get(curPos).getId(), curPos);
            }
        }

        sendWidgetUpdate(context, clazz);

        DebugLogger.debug("-> [" + appId + "]" + ": " + WidgetStore.getAddressPosition(context, appId));
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE to the given provider class with the ids of every placed
     * widget of that class, not only the one that changed. When no widget is placed, no broadcast
     * is sent.
     */
    public void sendWidgetUpdate(Context context, Class<?> clazz){
        Intent updateIntent = new Intent(context, clazz);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] appIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, clazz));
        if(appIds != null && appIds.length > 0){
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appIds);
            context.sendBroadcast(updateIntent);
        }
    }

}
