/*
 * Shows the hourly forecast list in a RecyclerView, driven by HourlyPresenter through the
 * HourlyView callbacks. The host calls loadAddress, which forwards to the presenter. The presenter
 * then pushes the time zone, the moon phase and the hour list, and the fragment passes each to the
 * adapter. The adapter is created in onViewCreated and attached in setupViews, and the callbacks
 * dereference it, so those calls must come first. A settings event received over EventBus scrolls
 * the list back to its first row.
 */
package com.valnonix.realtimeweather.ui.home.tabhourly;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.valnonix.realtimeweather.util.ScreenUtils;
import com.valnonix.realtimeweather.models.eventbus.EventSettings;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BaseFragment;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;
import com.valnonix.realtimeweather.ui.home.tabhourly.adapter.HourlyAdapter;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HourlyFragment extends BaseFragment<HourlyContract.AddressPresenter>
        implements HourlyContract.HourlyView {

    /**
     * Filled by HourlyFragment_ViewBinding and set to null when it unbinds.
     */
    @BindView(R.id.rvHour)
    RecyclerView rvHour;

    private HourlyAdapter adapter;

    public static HourlyFragment newInstance() {
        return new HourlyFragment();
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return HourlyPresenter.class;
    }

    /**
     * Registers with the default EventBus here and unregisters in onDestroy(), so the two calls must stay
     * paired or events reach a detached fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view) {
        // Starts with an empty list; data arrives later through setData.
        adapter = new HourlyAdapter(getActivity(), new ArrayList<>());
    }

    @Override
    public void setupViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure and disabled nested scrolling make the list size itself to its content
        // instead of scrolling on its own.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvHour.setLayoutManager(linearLayoutManager);
        rvHour.setNestedScrollingEnabled(false);
        rvHour.setAdapter(adapter);
    }

    public void loadAddress(Address address) {
        // Ignored when no presenter is attached.
        if (getPresenter() != null) getPresenter().loadAddress(address);
    }

    @Override
    public void showHourlyData(List<DataHour> dataHours, int offset) {
        // The cast needs margin-capable layout params. Any exception, including a failed cast, is
        // only printed, and the list then keeps its old data.
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvHour.getLayoutParams();
            // Only offset 0 keeps side margins around the list
            if (offset == 0) {
                // 10 dp on each side, converted to pixels for the current screen.
                layoutParams.rightMargin = layoutParams.leftMargin = ScreenUtils.dpToPx(10);
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }
            rvHour.setLayoutParams(layoutParams);
            adapter.setOffset(offset);
            adapter.setData(dataHours);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showMoonPhase(double moonPhases) {
        // Needs the adapter from onViewCreated; the value is passed straight to it.
        adapter.setMoonPhase(moonPhases);
    }

    @Override
    public void showTimezone(String timezone) {
        adapter.setTimezone(timezone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event == null) return;
        // Only this event value acts. rvHour is checked because the event can arrive while the
        // views are unbound.
        if (event.event == EventSettings.SCROLL_TAB_NOW_TO_TOP) {
            if (rvHour != null) rvHour.scrollToPosition(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_hourly;
    }
}
