/*
 * Connects NowFragment to its layout. The constructor finds each view in source by id, casts it to
 * the field's type and stores it on the fragment. For each view that has a handler, it installs a
 * debouncing click listener that calls the matching fragment method. The nine clickable views are
 * also kept here so unbind can detach their listeners. unbind is meant to run once, when the
 * fragment's view goes away: it nulls every field it set and drops the listeners, and a second
 * call throws.
 */
package com.valnonix.realtimeweather.ui.home.tabnow;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * Binds the views and click handlers of NowFragment, and clears them again in unbind.
 */
public class NowFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null here as a repeated call.
   */
  private NowFragment target;

  /**
   * This and the following View fields are kept only so unbind can remove their click listeners.
   */
  private View detailWeatherView;

  private View detailCurrentlyView;

  private View shareView;

  private View warningAutoStartView;

  private View giftView;

  private View lockView;

  private View rateView;

  private View radarView;

  private View mapView;

  /**
   * source must be a view tree containing every id below. findRequiredView and
   * findRequiredViewAsType throw IllegalStateException, naming the field, when an id is missing.
   * The cast also throws IllegalStateException when the view is of another class.
   */
  public NowFragment_ViewBinding(final NowFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the untyped view until castView types it and the
    // listener is attached.
    View view;
    // The quoted text is used only in the error message when the lookup or cast fails.
    target.hsvHourly = Utils.findRequiredViewAsType(source, R.id.hoz_scroll_hourly, "field 'hsvHourly'", HorizontalScrollView.class);
    target.hsvDaily = Utils.findRequiredViewAsType(source, R.id.hsv_daily, "field 'hsvDaily'", HorizontalScrollView.class);
    target.rvHourly = Utils.findRequiredViewAsType(source, R.id.rvHour, "field 'rvHourly'", RecyclerView.class);
    target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rvDay, "field 'rvDaily'", RecyclerView.class);
    target.rvChartDaily = Utils.findRequiredViewAsType(source, R.id.rvChartDaily, "field 'rvChartDaily'", RecyclerView.class);
    target.wvRadarMap = Utils.findRequiredViewAsType(source, R.id.web_radar_address, "field 'wvRadarMap'", WebView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart_hourly, "field 'lineChart'", LineChart.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollWeather, "field 'nestedScrollView'", NestedScrollView.class);
    target.ivWeatherHome = Utils.findRequiredViewAsType(source, R.id.ivWeatherHome, "field 'ivWeatherHome'", ImageView.class);
    target.ivPrecipType = Utils.findRequiredViewAsType(source, R.id.ivPrecipType, "field 'ivPrecipType'", ImageView.class);
    target.flRadar = Utils.findRequiredViewAsType(source, R.id.fr_group_radar, "field 'flRadar'", FrameLayout.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvSunriseHome = Utils.findRequiredViewAsType(source, R.id.tvSunrise, "field 'tvSunriseHome'", TextView.class);
    target.tvSunsetHome = Utils.findRequiredViewAsType(source, R.id.tvSunset, "field 'tvSunsetHome'", TextView.class);
    target.tvHumidityHome = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidityHome'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
    target.tvChanceOfRainHome = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRainHome'", TextView.class);
    target.tvPressureHome = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressureHome'", TextView.class);
    target.lnlCurrently = Utils.findRequiredViewAsType(source, R.id.lnl_currently, "field 'lnlCurrently'", LinearLayout.class);
    target.rllHourly = Utils.findRequiredViewAsType(source, R.id.rll_hour, "field 'rllHourly'", RelativeLayout.class);
    target.lnlWeatherDetails = Utils.findRequiredViewAsType(source, R.id.lnl_details, "field 'lnlWeatherDetails'", LinearLayout.class);
    // Clickable views are looked up untyped first, so one reference serves both the field
    // assignment and setOnClickListener.
    view = Utils.findRequiredView(source, R.id.ll_detail_weather_detail, "field 'lnlDetailWeather' and method 'onClickWeatherDetail'");
    target.lnlDetailWeather = Utils.castView(view, R.id.ll_detail_weather_detail, "field 'lnlDetailWeather'", LinearLayout.class);
    // A second copy is kept here because unbind nulls the fragment's field first and still needs
    // this reference to remove the listener.
    detailWeatherView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeatherDetail();
      }
    });
    // The same lookup, cast, keep and listen steps, here routed to onClickWeatherDetailCurrent.
    view = Utils.findRequiredView(source, R.id.ll_detail_currently, "field 'lnlDetailCurrently' and method 'onClickWeatherDetailCurrent'");
    target.lnlDetailCurrently = Utils.castView(view, R.id.ll_detail_currently, "field 'lnlDetailCurrently'", LinearLayout.class);
    detailCurrentlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeatherDetailCurrent();
      }
    });
    // Share gets the same treatment, calling onClickShare.
    view = Utils.findRequiredView(source, R.id.rll_share, "field 'rllShare' and method 'onClickShare'");
    target.rllShare = Utils.castView(view, R.id.rll_share, "field 'rllShare'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
    target.tvPrecipitationHome = Utils.findRequiredViewAsType(source, R.id.tvPrecipitation, "field 'tvPrecipitationHome'", TextView.class);
    target.tvWindchillHome = Utils.findRequiredViewAsType(source, R.id.tvWillHome, "field 'tvWindchillHome'", TextView.class);
    target.tvDewPointHome = Utils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'tvDewPointHome'", TextView.class);
    target.tvCloudCoverHome = Utils.findRequiredViewAsType(source, R.id.tvCloudCover, "field 'tvCloudCoverHome'", TextView.class);
    target.tvUVIndexHome = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUVIndexHome'", TextView.class);
    target.ivMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.iv_moon_phases, "field 'ivMoonPhasesHome'", ImageView.class);
    target.tvMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases, "field 'tvMoonPhasesHome'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    target.tvHourType = Utils.findRequiredViewAsType(source, R.id.tvHourType, "field 'tvHourType'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The auto-start warning icon is clickable and calls showDialogAutoStartManager.
    view = Utils.findRequiredView(source, R.id.iv_warning_auto_start_manager, "field 'ivWarningAutoStartManager' and method 'showDialogAutoStartManager'");
    target.ivWarningAutoStartManager = Utils.castView(view, R.id.iv_warning_auto_start_manager, "field 'ivWarningAutoStartManager'", AppCompatImageView.class);
    warningAutoStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogAutoStartManager();
      }
    });
    target.progressBarLoadRadarMap = Utils.findRequiredViewAsType(source, R.id.progress_bar_radar, "field 'progressBarLoadRadarMap'", ProgressBar.class);
    target.ivFakeRadarMap = Utils.findRequiredViewAsType(source, R.id.iv_fake_radar_map, "field 'ivFakeRadarMap'", ImageView.class);
    // The gift, lock and rate icons that follow each get a field, a kept reference and their own
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_gift_home, "field 'ivGiftHome' and method 'onClickGift'");
    target.ivGiftHome = Utils.castView(view, R.id.iv_gift_home, "field 'ivGiftHome'", ImageView.class);
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock_home, "field 'ivLockScreen' and method 'onClickLockScreen'");
    target.ivLockScreen = Utils.castView(view, R.id.iv_lock_home, "field 'ivLockScreen'", ImageView.class);
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLockScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rate_home, "field 'ivRate' and method 'onClickRate'");
    target.ivRate = Utils.castView(view, R.id.iv_rate_home, "field 'ivRate'", ImageView.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRate();
      }
    });
    target.tvTypeTemperature = Utils.findRequiredViewAsType(source, R.id.tvTypeTemperature, "field 'tvTypeTemperature'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", TextView.class);
    // No fragment field is assigned for this view or for mapViewHome; they are looked up only to
    // route clicks. Both call showRadarScreen, so tapping either one opens the same screen.
    view = Utils.findRequiredView(source, R.id.rll_radar, "method 'showRadarScreen'");
    radarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRadarScreen();
      }
    });
    // mapViewHome gets its own listener and kept reference, and unbind clears both.
    view = Utils.findRequiredView(source, R.id.mapViewHome, "method 'showRadarScreen'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRadarScreen();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // fragment.
    NowFragment target = this.target;
    // A second unbind finds null here and throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so this binding stops holding the fragment.
    this.target = null;

    // Dropping these references lets the old view tree be garbage-collected while the fragment
    // object lives on. Fragment code that reads these fields after unbind gets null.
    target.hsvHourly = null;
    target.hsvDaily = null;
    target.rvHourly = null;
    target.rvDaily = null;
    target.rvChartDaily = null;
    target.wvRadarMap = null;
    target.lineChart = null;
    target.nestedScrollView = null;
    target.ivWeatherHome = null;
    target.ivPrecipType = null;
    target.flRadar = null;
    target.tvTemperature = null;
    target.tvMinTemperature = null;
    target.tvMaxTemperature = null;
    target.tvSunriseHome = null;
    target.tvSunsetHome = null;
    target.tvHumidityHome = null;
    target.tvWind = null;
    target.tvChanceOfRainHome = null;
    target.tvPressureHome = null;
    target.lnlCurrently = null;
    target.rllHourly = null;
    target.lnlWeatherDetails = null;
    target.lnlDetailWeather = null;
    target.lnlDetailCurrently = null;
    target.rllShare = null;
    target.tvSummary = null;
    target.tvPrecipitationHome = null;
    target.tvWindchillHome = null;
    target.tvDewPointHome = null;
    target.tvCloudCoverHome = null;
    target.tvUVIndexHome = null;
    target.ivMoonPhasesHome = null;
    target.tvMoonPhasesHome = null;
    target.tvDate = null;
    target.tvHour = null;
    target.tvHourType = null;
    target.swipeRefreshLayout = null;
    target.ivWarningAutoStartManager = null;
    target.progressBarLoadRadarMap = null;
    target.ivFakeRadarMap = null;
    target.ivGiftHome = null;
    target.ivLockScreen = null;
    target.ivRate = null;
    target.tvTypeTemperature = null;
    target.tvWindSpeed = null;

    // Listeners are removed through the references held here, after the fragment fields are
    // already null. Once a listener is removed, a late click can no longer reach the fragment.
    detailWeatherView.setOnClickListener(null);
    detailWeatherView = null;
    detailCurrentlyView.setOnClickListener(null);
    detailCurrentlyView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    warningAutoStartView.setOnClickListener(null);
    warningAutoStartView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    // The two radar views are cleared like the others, even though the fragment has no fields for
    // them.
    radarView.setOnClickListener(null);
    radarView = null;
    mapView.setOnClickListener(null);
    mapView = null;
  }
}
