/*
 * Screen that shows one day's hourly weather for a stored address. newInstance packs the address
 * id and day into the arguments. setupViews puts a HourlyFragment into the container, sets up the
 * toolbar and hands the arguments to the presenter. The presenter then calls showHeader,
 * showLoading, hideLoading and showHourly, and showHourly forwards the hourly list to the child
 * fragment. If the container does not hold a HourlyFragment when showHourly arrives, the data is
 * dropped.
 */
package com.valnonix.realtimeweather.ui.home.hourly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.DebugLogger;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.Hourly;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BaseFragment;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;
import com.valnonix.realtimeweather.ui.home.tabhourly.HourlyFragment;
import com.valnonix.realtimeweather.util.FragmentUtils;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HourlyByTimeFragment extends BaseFragment<HourlyContract.Presenter> implements HourlyContract.HourlyView {
    @BindView(R.id.toolbar_hourly)
    Toolbar toolbar;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_hourly_time)
    TextView tvTime;
    @BindView(R.id.material_progress_bar)
    MaterialProgressBar materialProgressBar;
    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;

    /**
     * The keys ADDRESS_ID and DATA_DAY must match the ones HourlyPresenter.loadArguments reads.
     * DataDay is passed as a Parcelable.
     */
    public static HourlyByTimeFragment newInstance(long addressId, DataDay dataDay) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putParcelable("DATA_DAY", dataDay);
        HourlyByTimeFragment fragment = new HourlyByTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews() {
        // Without an activity nothing is set up, including the child fragment and the data load.
        if (getActivity() == null) {
            return;
        }

        // The child is added before loadArguments, so showHourly has a HourlyFragment to find in
        // the container.
        FragmentUtils.showFragment(HourlyFragment.newInstance(), true, getChildFragmentManager(), R.id.container);

        setupToolbar();

        if (getPresenter() != null) {
            getPresenter().loadArguments(getArguments());
        }

        // The setting is read once per setupViews call. A later change shows only after setup runs
        // again.
        if (AppPreferences.getInstance().isDarkBackgroundEnabled()) {
            ivDarkBackground.setVisibility(View.VISIBLE);
        } else {
            ivDarkBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // The null check covers presenter calls that arrive after unbind has set the views to
        // null.
        if (materialProgressBar != null) {
            materialProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (materialProgressBar != null) {
            materialProgressBar.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        // Any failure here is printed and ignored, so setupViews still continues to load data.
        try {
            if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                // The navigation icon acts as back. The title is blanked so the header text views
                // show the address and time instead.
                toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
                if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return HourlyPresenter.class;
    }

    @Override
    public void showHourly(Hourly hourly) {
        if (hourly != null) {
            if (!WeatherUtils.isEmpty(hourly.getData())) {

                try {
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
                    // Exceptions from the lookup or from the child are logged, so a late result
                    // cannot crash the screen.
                    if (fragment != null && fragment instanceof HourlyFragment) {
                        ((HourlyFragment) fragment).showHourlyData(hourly.getData(), 1);
                    }
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }

        }
    }

    @Override
    public void showHeader(String address, String time) {
        // Both views are checked because they are null after unbind. The presenter passes the
        // address name and a title-plus-date string.
        if (tvAddressName != null && tvTime != null) {
            tvAddressName.setText(address);
            tvTime.setText(time);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.hourly_by_time_fragment;
    }
}
