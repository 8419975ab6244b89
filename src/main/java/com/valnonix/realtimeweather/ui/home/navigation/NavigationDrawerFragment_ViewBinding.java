/*
 * Binds NavigationDrawerFragment's views and click handlers to a layout and undoes that in unbind,
 * as ButterKnife's Unbinder. The constructor finds each required view in source, casts it where
 * the fragment keeps a typed field, and wraps every click handler in a DebouncingOnClickListener.
 * It also keeps each clickable view in a field of its own, so unbind can detach those listeners
 * later. unbind may run once after construction; a second call throws.
 */
package com.valnonix.realtimeweather.ui.home.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * Binds the views and click handlers of NavigationDrawerFragment, and clears them again in unbind.
 */
public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared.
   */
  private NavigationDrawerFragment target;

  /**
   * This field and the View fields below keep every view that got a click listener. Some of them,
   * such as home or share, have no field on the fragment, so this object is the only place that
   * can reach them to remove the listener.
   */
  private View moreView;

  private View rateView;

  private View getFullVersionView;

  private View weatherRadarView;

  private View autoStartInfoView;

  private View autoStartManagerView;

  private View homeView;

  private View shareView;

  private View weatherWidgetsView;

  private View languagesSettingsView;

  private View moreAppView;

  private View unitSettingsView;

  private View locationView;

  private View reportProblemView;

  public NavigationDrawerFragment_ViewBinding(final NavigationDrawerFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click handler.
    View view;
    // A missing id or a view of another type fails here with a message naming the field, so a
    // layout that lacks one of these views fails at bind time rather than on first use.
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvMoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMoreAddress'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tgDailyNotification = Utils.findRequiredViewAsType(source, R.id.tg_daily_notification, "field 'tgDailyNotification'", ToggleButton.class);
    target.tgNotifiOngoing = Utils.findRequiredViewAsType(source, R.id.tg_notifi_ongoing, "field 'tgNotifiOngoing'", ToggleButton.class);
    target.tgDarkBackground = Utils.findRequiredViewAsType(source, R.id.tg_dark_background, "field 'tgDarkBackground'", ToggleButton.class);
    target.tgLockScreen = Utils.findRequiredViewAsType(source, R.id.tg_lock_screen, "field 'tgLockScreen'", ToggleButton.class);
    target.tgDailyWeatherNews = Utils.findRequiredViewAsType(source, R.id.tg_daily_weather_news, "field 'tgDailyWeatherNews'", ToggleButton.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    // Found untyped first so the same view can fill the fragment's field through castView and also
    // get the listener. The description names both the field and the method, for the error
    // message.
    view = Utils.findRequiredView(source, R.id.lnl_more, "field 'lnlMore' and method 'onClickMoreAddress'");
    target.lnlMore = Utils.castView(view, R.id.lnl_more, "field 'lnlMore'", LinearLayout.class);
    moreView = view;
    // The debouncing listener drops a click that arrives while an earlier click from any bound
    // view is still being handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreAddress();
      }
    });
    // Full version, rate and radar all go to onClickNavigation with the clicked view. The more row
    // instead calls onClickMoreAddress, which takes no argument.
    view = Utils.findRequiredView(source, R.id.lnl_get_full_version, "field 'lnlGetFullVersion' and method 'onClickNavigation'");
    target.lnlGetFullVersion = Utils.castView(view, R.id.lnl_get_full_version, "field 'lnlGetFullVersion'", LinearLayout.class);
    getFullVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_rate, "field 'lnlRate' and method 'onClickNavigation'");
    target.lnlRate = Utils.castView(view, R.id.lnl_rate, "field 'lnlRate'", LinearLayout.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rll_weather_radar, "field 'rllWeatherRadar' and method 'onClickNavigation'");
    target.rllWeatherRadar = Utils.castView(view, R.id.rll_weather_radar, "field 'rllWeatherRadar'", RelativeLayout.class);
    weatherRadarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_auto_start_info, "field 'ivAutoStartInfo' and method 'onClickAutoStartInfo'");
    // No castView is needed here: the fragment's field takes the found View as it is.
    target.ivAutoStartInfo = view;
    autoStartInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoStartInfo();
      }
    });
    // This entry opens the auto-start manager dialog through its own method instead of
    // onClickNavigation.
    view = Utils.findRequiredView(source, R.id.rl_auto_start_manager, "field 'rllAutoStartManager' and method 'showDialogAutoStartManager'");
    target.rllAutoStartManager = Utils.castView(view, R.id.rl_auto_start_manager, "field 'rllAutoStartManager'", RelativeLayout.class);
    autoStartManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogAutoStartManager();
      }
    });
    // Home is bound only for its click; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.lnl_home, "method 'onClickHome'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHome();
      }
    });
    // The remaining entries share onClickNavigation, which tells them apart by the view id.
    view = Utils.findRequiredView(source, R.id.lnl_share, "method 'onClickNavigation'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_weather_widgets, "method 'onClickNavigation'");
    weatherWidgetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_languages_settings, "method 'onClickNavigation'");
    languagesSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_more_app, "method 'onClickNavigation'");
    moreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_unit_settings, "method 'onClickNavigation'");
    unitSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_location, "method 'onClickNavigation'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_report_problem, "method 'onClickNavigation'");
    reportProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigation(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local first so the fragment's fields can still be cleared after this.target is
    // set to null.
    NavigationDrawerFragment target = this.target;
    // Calling unbind twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views of the layout being unbound; a new binding sets
    // them again for the next layout.
    target.ivMore = null;
    target.tvMoreAddress = null;
    target.tvVersion = null;
    target.tgDailyNotification = null;
    target.tgNotifiOngoing = null;
    target.tgDarkBackground = null;
    target.tgLockScreen = null;
    target.tgDailyWeatherNews = null;
    target.rvAddress = null;
    target.lnlMore = null;
    target.lnlGetFullVersion = null;
    target.lnlRate = null;
    target.rllWeatherRadar = null;
    target.ivAutoStartInfo = null;
    target.rllAutoStartManager = null;

    // Each listener is removed before its view reference is dropped. A view that stays alive then
    // can no longer call into the fragment.
    moreView.setOnClickListener(null);
    moreView = null;
    getFullVersionView.setOnClickListener(null);
    getFullVersionView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    weatherRadarView.setOnClickListener(null);
    weatherRadarView = null;
    autoStartInfoView.setOnClickListener(null);
    autoStartInfoView = null;
    autoStartManagerView.setOnClickListener(null);
    autoStartManagerView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    weatherWidgetsView.setOnClickListener(null);
    weatherWidgetsView = null;
    languagesSettingsView.setOnClickListener(null);
    languagesSettingsView = null;
    moreAppView.setOnClickListener(null);
    moreAppView = null;
    unitSettingsView.setOnClickListener(null);
    unitSettingsView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    reportProblemView.setOnClickListener(null);
    reportProblemView = null;
  }
}
