/*
 * Decides what the radar tab shows when the address changes, and forwards unit and format setting
 * changes to the view. It registers on the default EventBus in onAttach and unregisters in
 * onDetach, so setting events arrive on the main thread only while it is attached. The pageLoaded
 * flag, set by the view after its first clean page load, picks between a full load and a recentre.
 */
package com.valnonix.realtimeweather.ui.home.tabRadar;

import android.content.Context;
import android.view.View;

import com.common.DateUtils;
import com.jndwork.weathersdk.models.Address;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabRadarPresenterImpl extends BasePresenter<TabRadarContract.TabRadarView> implements TabRadarContract.TabRadarPresenter {

    /**
     * False until the view reports a finished load; the fragment only ever passes true here.
     */
    private boolean pageLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Unregistering before the superclass detach stops events from reaching a presenter whose
        // view is going away.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAddressChanged(Address address) {
        if (getView() == null) {
            return;
        }

        // With an address and a network connection, the content is shown and then either loaded or
        // recentred, so a second address after the first load only moves the map. Without either
        // one, the whole content is hidden.
        if (address != null && DateUtils.isNetworkAvailable(context)) {
            getView().setContentVisibility(View.VISIBLE);
            getView().showAddress(address);
            if (!pageLoaded) {
                getView().loadRadar();
            } else {
                getView().moveRadarToPosition();
            }
        } else {
            getView().setContentVisibility(View.GONE);
        }
    }

    @Override
    public void setPageLoaded(boolean loaded) {
        pageLoaded = loaded;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings eventSettings) {
        if (eventSettings != null) {
            // Only the four unit and format events reach the view; every other event is ignored.
            switch (eventSettings.event) {
                case WIND_SPEED_UNIT_CHANGED:
                case TEMPERATURE_UNIT_CHANGED:
                case PRESSURE_FORMAT_CHANGED:
                case PRECIPITATION_FORMAT_CHANGED:
                    getView().onSettingsChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
