/*
 * Contract between the hourly-by-time screen and its presenter: the presenter takes the fragment's
 * argument bundle, and the view receives the header strings and the hourly data to display.
 */
package com.valnonix.realtimeweather.ui.home.hourly;

import android.os.Bundle;

import com.jndwork.weathersdk.models.weather.Hourly;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpPresenter;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpView;

public interface HourlyContract {
    interface HourlyView extends MvpView {
        void showHourly(Hourly hourly);
        void showHeader(String address, String currentTime);
    }

    interface Presenter extends MvpPresenter {
        void loadArguments(Bundle bundle);
    }
}
