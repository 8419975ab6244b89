/*
 * Runs the navigation drawer as the view half of a presenter pair. It forwards toggle changes,
 * address taps and menu clicks to the presenter, and the presenter writes toggle states, the
 * address list and the version back through the setter methods. Address choices also go to the
 * HomeFragment callback. Menu rows open activities, dialogs or share actions, and results from the
 * radar, locations and auto-start screens are routed back to the presenter by request code. It
 * also decides whether to show the auto-start warning row, and it posts events that show or hide a
 * warning icon elsewhere.
 */
package com.valnonix.realtimeweather.ui.home.navigation;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.DateUtils;
import com.common.DebugLogger;
import com.jndwork.weathersdk.events.EventType;
import com.jndwork.weathersdk.events.MessageEvent;
import com.jndwork.weathersdk.models.Address;
import com.valnonix.realtimeweather.AppConfig;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.AutoStartUtils;
import com.valnonix.realtimeweather.utils.DialogUtils;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.util.ads.ShareUtils;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter.BaseView;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BaseFragment;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;
import com.valnonix.realtimeweather.ui.home.main.HomeFragment;
import com.valnonix.realtimeweather.ui.home.navigation.NavigationContract.NavigationPresenter;
import com.valnonix.realtimeweather.ui.home.navigation.NavigationContract.NavigationView;
import com.valnonix.realtimeweather.ui.home.navigation.adapter.NavAddressAdapter;
import com.valnonix.realtimeweather.ui.home.navigation.unitsetting.UnitSettingsDialogFragment;
import com.valnonix.realtimeweather.ui.locations.manager.ManagerLocationsActivity;
import com.valnonix.realtimeweather.ui.radar.RadarActivity;
import com.valnonix.realtimeweather.ui.widget_guide.AppWidgetsGuideActivity;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends BaseFragment<NavigationPresenter> implements CompoundButton.OnCheckedChangeListener, BaseView, NavigationView {
    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.tv_more)
    TextView tvMoreAddress;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.tg_daily_notification)
    ToggleButton tgDailyNotification;

    @BindView(R.id.tg_notifi_ongoing)
    ToggleButton tgNotifiOngoing;

    @BindView(R.id.tg_dark_background)
    ToggleButton tgDarkBackground;

    @BindView(R.id.tg_lock_screen)
    ToggleButton tgLockScreen;

    @BindView(R.id.tg_daily_weather_news)
    ToggleButton tgDailyWeatherNews;

    @BindView(R.id.rv_address)
    RecyclerView rvAddress;

    @BindView(R.id.lnl_more)
    LinearLayout lnlMore;

    @BindView(R.id.lnl_get_full_version)
    LinearLayout lnlGetFullVersion;

    @BindView(R.id.lnl_rate)
    LinearLayout lnlRate;

    @BindView(R.id.rll_weather_radar)
    RelativeLayout rllWeatherRadar;

    @BindView(R.id.iv_auto_start_info)
    View ivAutoStartInfo;

    @BindView(R.id.rl_auto_start_manager)
    RelativeLayout rllAutoStartManager;

    /**
     * Built in onViewCreated with an empty list and this fragment, which supplies onItemClick for
     * row taps. Most callers check it for null, since it does not exist before the view does.
     */
    private NavAddressAdapter addressAdapter;
    /**
     * Set through setHomeCallback; every use is null-checked, so without it, selections reach only
     * the presenter.
     */
    private HomeFragment homeCallback;
    /**
     * Holds the last reload flag sent to onAddressSelected. It is true only when the presenter
     * calls selectAddress with needUpdate true; the home button and row taps reset it to false.
     */
    private boolean forceReload = false;
    /**
     * Once true, updateAutoStartWarning skips its device checks until the branch where auto-start
     * is not needed, or no background feature is enabled, resets it.
     */
    private boolean autoStartWarningShown = false;

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return NavigationDrawerPresenter.class;
    }

    @Override
    public void onViewCreated(View rootView) {
        // setupViews attaches this adapter to the list, so it relies on this running first.
        addressAdapter = new NavAddressAdapter(getActivity(), new ArrayList<>(), NavigationDrawerFragment.this);
    }

    @Override
    public void setupViews() {
        if (rllAutoStartManager != null) {
            rllAutoStartManager.setVisibility(View.GONE);
        }

        tgDailyNotification.setOnCheckedChangeListener(this);
        tgNotifiOngoing.setOnCheckedChangeListener(this);
        tgDarkBackground.setOnCheckedChangeListener(this);
        tgLockScreen.setOnCheckedChangeListener(this);
        tgDailyWeatherNews.setOnCheckedChangeListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure with nested scrolling off lets the list size itself to all its rows instead
        // of scrolling by itself inside the drawer.
        layoutManager.setAutoMeasureEnabled(true);
        rvAddress.setLayoutManager(layoutManager);
        rvAddress.setNestedScrollingEnabled(false);
        rvAddress.setAdapter(addressAdapter);

        if (AppConfig.fullVersion) {
            lnlGetFullVersion.setVisibility(View.GONE);
        }

        // The radar row is hidden in radar mode, where radar is already a home tab, and below API
        // 21.
        if (AppConfig.radarMode || Build.VERSION.SDK_INT < 21) {
            rllWeatherRadar.setVisibility(View.GONE);
        }

        hideRateIfNeeded();
    }

    @Override
    public void updateAutoStartWarning() {
        // The warning only matters if something must run in the background: the ongoing
        // notification, the lock screen, the daily notification or an active widget. If none of
        // these is on, the row and the icon are hidden.
        if (AppPreferences.getInstance().isOngoingNotificationEnabled()
                || AppPreferences.getInstance().isLockScreenEnabled()
                || AppPreferences.getInstance().isDailyNotificationEnabled()
                || WeatherUtils.hasActiveWidgets(getActivity())) {
            // Skips the checks while the row is already visible or the warning has been handled,
            // so repeated calls do not post the same events again.
            if (!autoStartWarningShown && rllAutoStartManager.getVisibility() != View.VISIBLE) {
                // Trace: ongoing notification on, device needs auto-start, prompt not dismissed
                // gives a visible row and a hidden icon. Prompt dismissed gives a hidden row, a
                // shown icon, and the flag set.
                if (AutoStartUtils.isAutoStartManagerNeeded(getActivity())) {
                    DebugLogger.debug("shouldShowEnableAutoStart");
                    if (AutoStartUtils.isAutoStartPromptDismissed(getActivity())) {
                        rllAutoStartManager.setVisibility(View.GONE);
                        autoStartWarningShown = true;
                        EventBus.getDefault().post(new MessageEvent(EventType.SHOW_ICON_WARNING));
                    } else {
                        rllAutoStartManager.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new MessageEvent(EventType.HIDE_ICON_WARNING));
                    }
                } else {
                    autoStartWarningShown = false;
                    rllAutoStartManager.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MessageEvent(EventType.HIDE_ICON_WARNING));
                }
            }
        } else {
            DebugLogger.debug("RETURN when do not any background running function have enabled");
            if (rllAutoStartManager != null) {
                rllAutoStartManager.setVisibility(View.GONE);
            }
            autoStartWarningShown = false;
            EventBus.getDefault().post(new MessageEvent(EventType.HIDE_ICON_WARNING));
        }
    }

    @OnClick(R.id.rl_auto_start_manager)
    void showDialogAutoStartManager() {
        // Confirming the dialog hides the row and the icon warning.
        AutoStartUtils.showAutoStartDialog(getContext(), (dialog, which) -> {
            rllAutoStartManager.setVisibility(View.GONE);
            EventBus.getDefault().post(new MessageEvent(EventType.HIDE_ICON_WARNING));
        });
    }

    /**
     * Once setupViews has attached the listeners, these setChecked calls fire onCheckedChanged,
     * and so call back into the presenter, whenever the state actually changes.
     */
    @Override
    public void setDailyNotification(boolean enabled) {
        tgDailyNotification.setChecked(enabled);
    }

    @Override
    public void setOngoingNotification(boolean enabled) {
        tgNotifiOngoing.setChecked(enabled);
    }

    @Override
    public void setLockScreen(boolean enabled) {
        tgLockScreen.setChecked(enabled);
    }

    @Override
    public void setDarkBackground(boolean enabled) {
        tgDarkBackground.setChecked(enabled);
    }

    @Override
    public void setNotificationState(boolean enabled) {
        // The ongoing toggle follows the state, and the daily toggle can only be used while it is
        // on.
        tgNotifiOngoing.setChecked(enabled);
        tgDailyNotification.setEnabled(enabled);
    }

    @Override
    public void setAddresses(List<Address> addresses) {
        if (addressAdapter != null) {
            addressAdapter.setData(addresses);
        }
    }

    @Override
    public void setMoreVisibility(int visibility) {
        lnlMore.setVisibility(visibility);
    }

    @Override
    public void addAddress(Address address) {
        addressAdapter.addItem(address);
    }

    @Override
    public void selectAddress(Address address, boolean needUpdate) {
        // Without a home callback nothing happens, and the flag is not updated.
        if (homeCallback != null) {
            forceReload = needUpdate;
            homeCallback.onAddressSelected(address, forceReload);
        }
    }

    @Override
    public void notifyAddressesChanged() {
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void closeDrawer() {
        if (homeCallback != null) {
            homeCallback.closeDrawer();
        }
    }

    @Override
    public void setDailyWeatherNews(boolean enabled) {
        tgDailyWeatherNews.setChecked(enabled);
    }

    @Override
    public void setVersion(String versionName) {
        tvVersion.setText(versionName);
    }

    @Override
    public void showRadarForAddress(Long addressId) {
        if (getActivity() instanceof RadarActivity) {
            ((RadarActivity) getActivity()).setAddressId(addressId);
        }
    }

    @Override
    public void hideRateIfNeeded() {
        if (AppConfig.rateHidden) {
            lnlRate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Toggle events that arrive before the presenter exists are dropped.
        if (button == null || getPresenter() == null) {
            return;
        }

        switch (button.getId()) {
            case R.id.tg_daily_notification:
                getPresenter().onDailyNotificationChanged(isChecked);
                break;
            case R.id.tg_notifi_ongoing:
                getPresenter().onOngoingNotificationChanged(isChecked);
                break;
            case R.id.tg_dark_background:
                getPresenter().onDarkBackgroundChanged(isChecked);
                break;
            case R.id.tg_lock_screen:
                getPresenter().onLockScreenChanged(isChecked);
                break;
            case R.id.tg_daily_weather_news:
                getPresenter().onDailyWeatherNewsChanged(isChecked);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getPresenter() == null) return;

        // Code 888 comes from the radar launch below and also notifies home. Codes 112 and 113
        // both go to onLocationsResult with the code, so the presenter can tell them apart. Code
        // 1112 is the auto-start result.
        if (requestCode == 888) {
            if (homeCallback != null) {
                homeCallback.onNavigationAction();
            }
            getPresenter().onRadarResult(data);
        } else if (requestCode == 112 || requestCode == 113) {
            getPresenter().onLocationsResult(data, requestCode);
        } else if (requestCode == 1112) {
            getPresenter().onAutoStartResult();
        }
    }

    @OnClick(R.id.lnl_more)
    void onClickMoreAddress() {
        if (getPresenter() != null && addressAdapter != null) {
            // The list counts as collapsed when it shows exactly COLLAPSED_COUNT rows; the tap
            // then expands it, turns the arrow 180 degrees and changes the label to "less". Any
            // other count collapses it again.
            if (addressAdapter.getItemCount() == NavigationDrawerPresenter.COLLAPSED_COUNT) {
                ivMore.setRotation(180);
                tvMoreAddress.setText(R.string.txt_less);
                getPresenter().showMoreAddresses();
            } else {
                ivMore.setRotation(0);
                tvMoreAddress.setText(getString(R.string.txt_more));
                getPresenter().showLessAddresses();
            }
        }
    }

    @OnClick(R.id.lnl_home)
    public void onClickHome() {
        // Home means the first address in the adapter. An empty list does nothing; otherwise both
        // the presenter and home select it without a forced reload.
        if (addressAdapter != null && !WeatherUtils.isEmpty(addressAdapter.getData())) {
            Address address = addressAdapter.getData().get(0);
            getPresenter().selectAddress(address);

            if (homeCallback != null) {
                forceReload = false;
                homeCallback.onAddressSelected(address, forceReload);
            }
        }
    }

    @OnClick(R.id.iv_auto_start_info)
    void onClickAutoStartInfo() {
        if (getActivity() == null) return;
        final MaterialDialog dialog = DialogUtils.prepareDialog(new MaterialDialog.Builder(getActivity())
                .content(R.string.lbl_enable_auto_start_content)
                .positiveText(R.string.lbl_ok_got_it)
                .build());
        dialog.show();
    }

    @OnClick({R.id.lnl_share, R.id.lnl_weather_widgets, R.id.lnl_languages_settings, R.id.lnl_more_app, R.id.rll_weather_radar,
            R.id.lnl_rate, R.id.lnl_get_full_version, R.id.lnl_unit_settings, R.id.lnl_location, R.id.lnl_report_problem})
    void onClickNavigation(View view) {
        // Every click first notifies home via onNavigationAction, before the switch, even when the
        // radar is later refused for lack of a network.
        if (view == null || getActivity() == null || getPresenter() == null) return;
        if (homeCallback != null) {
            homeCallback.onNavigationAction();
        }

        switch (view.getId()) {
            case R.id.lnl_weather_widgets:
                startActivity(new Intent(getActivity(), AppWidgetsGuideActivity.class));
                break;

            case R.id.lnl_languages_settings:
                getPresenter().showLanguageSettings();
                break;

            case R.id.lnl_location:
                startActivityForResult(new Intent(getActivity(), ManagerLocationsActivity.class), 113);
                break;

            case R.id.lnl_rate:
                ShareUtils.openBaseAppPage(getActivity());
                break;

            case R.id.lnl_share:
                ShareUtils.shareApp(getActivity());
                break;

            case R.id.lnl_more_app:
                ShareUtils.openMoreApps(getActivity());
                break;

            case R.id.lnl_report_problem:
                ShareUtils.sendFeedbackEmail(getActivity());
                break;

            case R.id.lnl_get_full_version:
                ShareUtils.openProApp(getActivity());
                break;

            case R.id.lnl_unit_settings:
                showUnitSettings();
                break;

            case R.id.rll_weather_radar:
                // Without a network only a toast is shown, and the radar is not opened.
                if (!DateUtils.isNetworkAvailable(getContext())) {
                    DateUtils.showToast(getContext(), getString(R.string.network_not_found));
                } else {
                    // Opening the radar screen waits 300 ms. The check for getActivity() is repeated inside
                    // because the fragment may be detached by the time the task runs.
                    new Handler().postDelayed(() -> {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), RadarActivity.class);
                            // Passes the presenter's selected address id. SINGLE_TOP reuses a
                            // radar screen already on top, and the result returns under 888.
                            intent.putExtra("ADDRESS_ID", getPresenter().getSelectedAddressId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, 888);
                        }
                    }, 300);
                }
                break;
        }
    }

    private void showUnitSettings() {
        if (getActivity() == null) return;

        // Any existing dialog tagged "dialog" is removed in the same transaction that later shows
        // the new one, so only one is on screen.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        // A back press pops the whole transaction, which closes the dialog.
        transaction.addToBackStack(null);

        // Create and show the dialog.
        new Handler().postDelayed(() -> {
            // Once detached, or after the activity saved its state, a commit would throw.
            if (!isAdded() || getActivity().getSupportFragmentManager().isStateSaved()) return;
            UnitSettingsDialogFragment newFragment = UnitSettingsDialogFragment.newInstance();
            // show adds the dialog to the prepared transaction and commits it.
            newFragment.show(transaction, "dialog");
        }, 500);
    }

    public void setHomeCallback(HomeFragment homeCallback) {
        this.homeCallback = homeCallback;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (addressAdapter != null && !WeatherUtils.isEmpty(addressAdapter.getData())) {
            // The position indexes the adapter's data directly. The presenter and home both
            // receive the address, with no forced reload.
            Address address = addressAdapter.getData().get(position);
            if (getPresenter() != null) {
                getPresenter().selectAddress(address);
            }

            if (homeCallback != null) {
                forceReload = false;
                homeCallback.onAddressSelected(address, forceReload);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation_drawer;
    }

    public void setAutoLocateEnabled(boolean enabled) {
        // Does nothing until the presenter exists.
        if (getPresenter() != null) {
            getPresenter().setAutoLocateEnabled(enabled);
        }
    }

    /**
     * called to select address show on view
     */
    public void selectAddressFromIntent(Intent intent) {
        // Only an intent carrying ADDRESS_ID reaches the presenter, so the default of 0 is never
        // used.
        if (intent == null || !intent.hasExtra("ADDRESS_ID")) return;
        long addressId = intent.getLongExtra("ADDRESS_ID", 0L);
        getPresenter().selectAddressById(addressId);
    }
}
