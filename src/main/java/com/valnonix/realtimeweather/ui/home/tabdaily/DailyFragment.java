/*
 * Shows the daily forecast of one address as a list. onCreateView creates the adapter with an
 * empty list. loadAddress later swaps in the days of the address's WeatherEntity and keeps that
 * entity. onItemClick then looks up the tapped day by position in the same entity and opens
 * HourlyDetailDialog with the day, the entity's time zone and the day's moon phase.
 */
package com.valnonix.realtimeweather.ui.home.tabdaily;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.home.tabhourly.HourlyDetailDialog;
import com.valnonix.realtimeweather.ui.home.tabnow.adapter.WeatherDailyAdapter;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.ArrayList;

/**
 * The Daily tab: the days of the selected address; a tap opens the day's detail dialog.
 */
public class DailyFragment extends Fragment implements BaseListAdapter.BaseView {
    /**
     * One dialog object, reused for every tap.
     */
    private final HourlyDetailDialog detailDialog = new HourlyDetailDialog();
    private WeatherDailyAdapter adapter;
    /**
     * Kept so that clicks index into the same list that was handed to the adapter.
     */
    private WeatherEntity weather;

    public static DailyFragment newInstance() {
        return new DailyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_daily, container, false);
        adapter = new WeatherDailyAdapter(getActivity(), new ArrayList<>(), this);
        RecyclerView rvDaily = view.findViewById(R.id.rv_daily);
        rvDaily.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDaily.setAdapter(adapter);
        return view;
    }

    /**
     * Called by the pager once the view exists; before that the address is not kept.
     */
    public void loadAddress(Address address) {
        if (adapter == null) {
            return;
        }
        // A null address and an address without weather both lead to an empty list, which removes
        // the rows of an earlier address.
        weather = address == null ? null : address.getWeatherEntity();
        adapter.setData(weather == null ? new ArrayList<>() : weather.getDaily().getData());
    }

    @Override
    public void onItemClick(View view, int position) {
        DataDay day = weather.getDaily().getData().get(position);
        // Here the hour argument is null and the day is set, the reverse of HourlyAdapter, which
        // passes null for the day and sets an hour.
        detailDialog.showHourDetailDialog(getActivity(), day, null, weather.getTimezone(), day.getMoonPhase());
    }
}
