package com.valnonix.realtimeweather.ui.home.navigation;

import android.content.Intent;

import com.jndwork.weathersdk.models.Address;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpPresenter;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpView;

import java.util.List;

/**
 * Contract between the navigation drawer and its presenter.
 */
public interface NavigationContract {
    interface NavigationView extends MvpView {
        /**
         * Called after each switch change or auto-start result that may alter the warning.
         */
        void updateAutoStartWarning();

        void setDailyNotification(boolean enabled);

        void setOngoingNotification(boolean enabled);

        void setLockScreen(boolean enabled);

        void setDarkBackground(boolean enabled);

        void setNotificationState(boolean enabled);

        void setAddresses(List<Address> addresses);

        /**
         * Takes View.VISIBLE or View.GONE; VISIBLE is passed only when there are more than
         * COLLAPSED_COUNT addresses.
         */
        void setMoreVisibility(int visibility);

        void addAddress(Address address);

        /**
         * Shows the address on the home screen; address is null when none is saved.
         */
        void selectAddress(Address address, boolean needUpdate);

        void notifyAddressesChanged();

        void closeDrawer();

        void setDailyWeatherNews(boolean enabled);

        void setVersion(String versionName);

        /**
         * 0 when no address is selected.
         */
        void showRadarForAddress(Long addressId);

        void hideRateIfNeeded();
    }

    interface NavigationPresenter extends MvpPresenter {
        void onDailyNotificationChanged(boolean enabled);

        void onOngoingNotificationChanged(boolean enabled);

        void onDarkBackgroundChanged(boolean enabled);

        void onLockScreenChanged(boolean enabled);

        void onDailyWeatherNewsChanged(boolean enabled);

        /**
         * data may carry the "ADDRESS_ID" to show.
         */
        void onRadarResult(Intent data);

        /**
         * data may carry the "ADDRESS_ID" of an added place.
         */
        void onLocationsResult(Intent data, int requestCode);

        void onAutoStartResult();

        void showMoreAddresses();

        void showLessAddresses();

        /**
         * address must not be null, since its id is read at once.
         */
        void selectAddress(Address address);

        void showLanguageSettings();

        /**
         * 0 while no address is selected.
         */
        long getSelectedAddressId();

        void setAutoLocateEnabled(boolean enabled);

        /**
         * An id that is not saved is ignored, and the current selection stays.
         */
        void selectAddressById(long addressId);
    }
}
