/*
 * Declares the radar tab's view and presenter pair: the presenter reacts to address changes, and
 * the view loads, recentres or hides the radar.
 */
package com.valnonix.realtimeweather.ui.home.tabRadar;

import com.jndwork.weathersdk.models.Address;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpPresenter;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpView;

public interface TabRadarContract {

    interface TabRadarView extends MvpView {
        void loadRadar();

        void moveRadarToPosition();

        void setContentVisibility(int visibility);

        void showAddress(Address address);

        void onSettingsChanged();
    }

    interface TabRadarPresenter extends MvpPresenter {

        void onAddressChanged(Address address);

        /**
         * The fragment calls this with true after its first clean page load, after which the
         * presenter recentres instead of reloading.
         */
        void setPageLoaded(boolean loaded);
    }
}
