/*
 * Turns an Address into calls on the hourly view. The time zone comes first, then the moon phase
 * of the first daily entry when one exists, then the hour list, with offset 0 in every case. With
 * no view attached nothing is called. When the address, its weather entity or its hourly block is
 * null, an empty list is shown instead and no time zone or moon phase is sent.
 */
package com.valnonix.realtimeweather.ui.home.tabhourly;

import android.content.Context;

import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.jndwork.weathersdk.models.weather.Hourly;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class HourlyPresenter extends BasePresenter<HourlyContract.HourlyView>
        implements HourlyContract.AddressPresenter {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void loadAddress(Address address) {
        // Without a view there is nothing to update, so the address is dropped.
        if (getView() == null) return;
        if (address == null || address.getWeatherEntity() == null || address.getWeatherEntity().getHourly() == null) {
            getView().showHourlyData(new ArrayList<>(), 0);
            return;
        }
        WeatherEntity weatherEntity = address.getWeatherEntity();
        String timeZone = weatherEntity.getTimezone();
        getView().showTimezone(timeZone);
        // The moon phase is skipped when daily data is missing or empty, or when its first entry
        // is null, so the adapter keeps whatever value it had.
        if (weatherEntity.getDaily() != null &&
                !WeatherUtils.isEmpty(weatherEntity.getDaily().getData())) {
            DataDay dataDay = weatherEntity.getDaily().getData().get(0);
            if (dataDay != null) {
                getView().showMoonPhase(dataDay.getMoonPhase());
            }
        }
        Hourly dataHours = weatherEntity.getHourly();
        if (dataHours == null) {
            getView().showHourlyData(new ArrayList<>(), 0);
            return;
        }
        List<DataHour> dataHourList = dataHours.getData();
        // The list from the model is passed to the view directly, with offset 0.
        getView().showHourlyData(dataHourList, 0);
    }
}
