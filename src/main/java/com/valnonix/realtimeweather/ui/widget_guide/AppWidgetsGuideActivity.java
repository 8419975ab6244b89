/*
 * The activity passes itself to AppWidgetsAdapter as the row listener. onItemClick maps the tapped
 * position to a fragment, and FragmentUtils swaps it into the container on the back stack. A
 * banner is created only when ads are enabled, and it goes into the ad container once it has
 * loaded.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.valnonix.realtimeweather.AppConfig;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.util.FragmentUtils;
import com.valnonix.realtimeweather.util.ads.AdHelper;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.Arrays;

/**
 * Weather widgets screen: a list that opens the guide to adding a widget or the widget opacity
 * setting over it; back closes the one shown.
 */
public class AppWidgetsGuideActivity extends AppCompatActivity implements BaseListAdapter.BaseView {

    Toolbar toolbar;
    RecyclerView rvAppWidgets;
    FrameLayout frAdsContainer;

    private Unbinder unbinder;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widgets_guide);
        // The Unbinder is kept so that onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        rvAppWidgets.setLayoutManager(new LinearLayoutManager(this));
        // Row positions: 0 opens the guide, 1 the opacity setting.
        rvAppWidgets.setAdapter(new AppWidgetsAdapter(this, Arrays.asList(
                getString(R.string.lbl_how_to_add_widget),
                getString(R.string.lbl_widget_opacity)), this));
        // The ad slot stays hidden until the banner has loaded, and with ads off.
        AdHelper.attachBannerView(frAdsContainer, null);
        if (AppConfig.adsEnabled) {
            // The listener reads the adView field, which holds the banner once
            // createAdaptiveBannerAd has returned; the load callback comes later.
            adView = AdHelper.createAdaptiveBannerAd(this, new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                    AdHelper.attachBannerView(frAdsContainer, adView);
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any position other than 0 opens the opacity setting.
        Fragment fragment = position == 0 ? AppWidgetsGuideFragment.newInstance() : ChangeOpacityFragment.newInstance();
        // Each tap replaces the container's content and pushes one back-stack entry, so after two
        // taps it takes two back presses to undo both.
        FragmentUtils.showFragment(fragment, true, getSupportFragmentManager(), R.id.fr_widget_guide_container);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
