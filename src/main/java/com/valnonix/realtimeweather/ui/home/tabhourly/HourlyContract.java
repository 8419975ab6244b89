/*
 * Declares the hourly tab's contract: the presenter takes an Address, and the view receives the
 * hour list, a moon phase and a time zone string.
 */
package com.valnonix.realtimeweather.ui.home.tabhourly;

import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpPresenter;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpView;

import java.util.List;

public interface HourlyContract {
    interface HourlyView extends MvpView {
        /**
         * The presenter passes 0 on every path; the fragment keeps side margins only for 0 and
         * hands the value to its adapter.
         */
        void showHourlyData(List<DataHour> dataHours, int offset);

        void showMoonPhase(double moonPhases);

        void showTimezone(String timezone);
    }

    interface AddressPresenter extends MvpPresenter {
        void loadAddress(Address address);
    }
}
