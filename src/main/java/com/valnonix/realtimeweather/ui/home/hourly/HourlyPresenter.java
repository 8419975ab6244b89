/*
 * Loads one day's hourly weather for a stored address and pushes it to the view. loadArguments
 * finds the address by its id, takes the day time from the DataDay and sets the header.
 * loadHourlyData then fetches weather for that day over the network. On success or failure it
 * reads the stored weather for that address and day from the repository and posts it to the view.
 * The view gets hourly data only when the stored entity is flagged as hourly-by-time.
 */
package com.valnonix.realtimeweather.ui.home.hourly;

import android.os.Bundle;
import android.os.Handler;

import com.common.DateUtils;
import com.common.DebugLogger;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.jndwork.weathersdk.network.callback.WeatherCallback;
import com.jndwork.weathersdk.network.request.WeatherByTimeRequest;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class HourlyPresenter extends BasePresenter<HourlyContract.HourlyView> implements HourlyContract.Presenter {
    private Address address;
    private long dayTime;

    @Override
    public void loadArguments(Bundle bundle) {
        // Returns early when there is no view or context, so nothing is loaded and no header is
        // shown.
        if (bundle == null || getView() == null || context == null) return;

        if (bundle.containsKey("ADDRESS_ID")) {
            long addressId = bundle.getLong("ADDRESS_ID");
            address = WeatherSdk.getInstance().getAddressRepository().getAddress(addressId);
        }

        if (bundle.containsKey("DATA_DAY")) {
            DataDay dataDay = bundle.getParcelable("DATA_DAY");
            if (dataDay != null) {
                dayTime = dataDay.getTime();
            }
        }

        if (address != null) {
            if (address.getWeatherEntity() != null && address.getWeatherEntity().getCurrently() != null) {
                // dayTime is scaled by 1000 before formatting, so a value of 86400 becomes
                // 86400000. The header appears only when the address has current weather.
                String time = context.getString(R.string.title_hourly_weather) + " "
                        + WeatherUtils.formatDate(context, dayTime * 1000);
                getView().showHeader(address.getAddressName(), time);
            }


        }

        loadHourlyData();
    }

    private void loadHourlyData() {
        if (!DateUtils.isNetworkAvailable(context)) {
            DateUtils.showToast(context, context.getString(R.string.network_not_found));
            // Offline, the toast is shown and loading is hidden even when dayTime or address is
            // missing, because this check runs before them.
            getView().hideLoading();
            return;
        }

        // A zero day time means no DataDay arrived. Either missing value stops the fetch silently.
        if (dayTime == 0 || address == null) return;

        if (getView() != null) {
            if (DateUtils.isNetworkAvailable(context)) {
                getView().showLoading();
            }
            WeatherByTimeRequest request = new WeatherByTimeRequest(context, new WeatherCallback() {
                @Override
                public void onSuccess(String address, long time) {
                    if (getView() != null) {
                        getView().hideLoading();
                        WeatherEntity weatherEntity = WeatherSdk.getInstance().getAddressRepository()
                                .getWeatherByTime(HourlyPresenter.this.address.getId(), dayTime);
                        showWeather(weatherEntity);
                    }
                }

                @Override
                public void onFailure(String error, long time) {
                    // Fall back to whatever is stored locally for this day
                    if (getView() != null) {
                        getView().hideLoading();
                        WeatherEntity weatherEntity = WeatherSdk.getInstance().getAddressRepository()
                                .getWeatherByTime(HourlyPresenter.this.address.getId(), dayTime);
                        showWeather(weatherEntity);
                    }
                    DebugLogger.debug(error);
                }
            });
            request.fetch(address.getLatitude(), address.getLongitude(), address.getId(), dayTime);
        }
    }

    private void showWeather(WeatherEntity weatherEntity) {
        new Handler().post(() -> {

            if (getView() != null && weatherEntity != null && weatherEntity.getIsHourlyByTime()) {
                getView().showHourly(weatherEntity.getHourly());
            }
        });
    }
}
