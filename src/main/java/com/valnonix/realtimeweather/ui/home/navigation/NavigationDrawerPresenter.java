package com.valnonix.realtimeweather.ui.home.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import com.common.DebugLogger;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.location.LocationTracker;
import com.jndwork.weathersdk.location.OnLocationListener;
import com.jndwork.weathersdk.models.Address;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.utils.PreferenceHelper;
import com.valnonix.realtimeweather.models.eventbus.EventSettings;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.services.OnGoingNotificationService;
import com.valnonix.realtimeweather.ui.home.navigation.NavigationContract.NavigationPresenter;
import com.valnonix.realtimeweather.ui.home.navigation.NavigationContract.NavigationView;
import com.valnonix.realtimeweather.ui.home.navigation.unitsetting.UnitSettingsDialogFragment;
import com.valnonix.realtimeweather.ui.news.NewsUtils;
import com.valnonix.realtimeweather.util.LocaleWrapper;
import com.valnonix.realtimeweather.util.NotificationScheduler;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the drawer's switches, saved addresses and selected address. The switches save their
 * setting and start or stop its feature; the services read the saved setting, so an ongoing
 * notification that was turned off is removed by its service.
 */
public class NavigationDrawerPresenter extends BasePresenter<NavigationView> implements NavigationPresenter, OnLocationListener {

    /**
     * Rows shown while the address list is collapsed.
     */
    static final int COLLAPSED_COUNT = 3;

    /**
     * Languages the app has strings for; "" follows the device.
     */
    private static final String[] LANGUAGE_CODES = {"", "en"};

    private AppPreferences preferences;
    private AddressRepository addressRepository;
    /**
     * Empty until the first showAddresses, so isEmpty is safe before the list has loaded.
     */
    private List<Address> addresses = new ArrayList<>();
    private boolean showAllAddresses;
    /**
     * 0 while none is selected; saved ids start at 1.
     */
    private long selectedAddressId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        preferences = new AppPreferences(context);
        addressRepository = WeatherSdk.getInstance().getAddressRepository();
        // Reset on each attach, so a drawer made again starts collapsed.
        showAllAddresses = false;
        // Registered from attach to detach so the presenter hears lock-screen changes made
        // elsewhere.
        EventBus.getDefault().register(this);

        // The switches are set before the fragment listens to them, so restoring them starts nothing.
        getView().setDailyNotification(preferences.isDailyNotificationEnabled());
        getView().setOngoingNotification(preferences.isOngoingNotificationEnabled());
        getView().setDarkBackground(preferences.isDarkBackgroundEnabled());
        getView().setLockScreen(preferences.isLockScreenEnabled());
        getView().setDailyWeatherNews(NewsUtils.isWeatherNewsEnabled(context));
        getView().setVersion(getVersionName(context));

        // The address list and the auto-start panel are made ready by the fragment after attach,
        // so they are filled once that has run. The selected address stays selected when the view
        // is made again.
        new Handler().post(() -> {
            // The view may be gone by the time the posted task runs.
            if (getView() == null) return;
            getView().updateAutoStartWarning();
            showAddresses();
            // On the first attach the id is 0, which no saved address has, so the first listed
            // address is selected; with ids 5 and 7 listed, 5 is selected.
            Address address = addressRepository.getAddress(selectedAddressId);
            // Relies on showAddresses having just filled addresses.
            if (address == null && !addresses.isEmpty()) address = addresses.get(0);
            // Unlike a pick, this leaves the radar alone: the radar screen keeps its address.
            selectedAddressId = address == null ? 0 : address.getId();
            getView().selectAddress(address, false);
        });
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLogger.logException(e);
            // The version line is left empty when the package cannot be found.
            return "";
        }
    }

    private void showAddresses() {
        addresses = addressRepository.getAddresses();
        // With 5 addresses, 3 rows show and "more" appears; with 3, all rows show and it is
        // hidden.
        getView().setMoreVisibility(addresses.size() > COLLAPSED_COUNT ? View.VISIBLE : View.GONE);
        if (showAllAddresses || addresses.size() <= COLLAPSED_COUNT) {
            // Copies, so later changes to addresses never change the list the view holds.
            getView().setAddresses(new ArrayList<>(addresses));
        } else {
            getView().setAddresses(new ArrayList<>(addresses.subList(0, COLLAPSED_COUNT)));
        }
    }

    /**
     * Shows the address on the home screen and, in the radar screen, on the radar.
     */
    private void showSelectedAddress(Address address, boolean needUpdate) {
        // 0 stands for no selection, matching getSelectedAddressId.
        selectedAddressId = address == null ? 0 : address.getId();
        getView().selectAddress(address, needUpdate);
        getView().showRadarForAddress(selectedAddressId);
    }

    /**
     * Follows the saved addresses after another screen may have changed them: shows the address
     * whose id data carries, or the first one when the selected address is gone.
     */
    private void onAddressesChanged(Intent data, boolean needUpdate) {
        if (getView() == null) return;
        showAddresses();
        // 0 means the result carries no id, since saved ids start at 1.
        long addressId = data == null ? 0 : data.getLongExtra("ADDRESS_ID", 0);
        if (addressId != 0) {
            // If that id is no longer saved, the address is null and the selection becomes 0.
            showSelectedAddress(addressRepository.getAddress(addressId), needUpdate);
        } else if (addressRepository.getAddress(selectedAddressId) == null) {
            // A fallback address is shown without refreshing its weather.
            showSelectedAddress(addresses.isEmpty() ? null : addresses.get(0), false);
        }
    }

    @Override
    public void onDailyNotificationChanged(boolean enabled) {
        preferences.setDailyNotificationEnabled(enabled);
        // Saved first, because the scheduler takes no argument and goes by the saved setting.
        NotificationScheduler.scheduleDailyNotification();
        getView().updateAutoStartWarning();
    }

    @Override
    public void onOngoingNotificationChanged(boolean enabled) {
        preferences.setOngoingNotificationEnabled(enabled);
        // Started for both on and off; the empty intent carries nothing, and the service reads the
        // setting saved above.
        OnGoingNotificationService.startService(context, new Intent());
        getView().updateAutoStartWarning();
    }

    @Override
    public void onDarkBackgroundChanged(boolean enabled) {
        preferences.setDarkBackgroundEnabled(enabled);
        // Widgets are redrawn with the background setting saved above.
        WeatherUtils.updateWidgets(context);
    }

    @Override
    public void onLockScreenChanged(boolean enabled) {
        // The switch is also set when the Now tab changed the setting; then it is already saved.
        if (enabled == preferences.isLockScreenEnabled()) return;
        preferences.setLockScreenEnabled(enabled);
        if (enabled) {
            WeatherUtils.registerLockScreenReceiver(context);
        } else {
            WeatherUtils.stopLockScreen(context);
        }
        MessageEventSettings message = new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE);
        // Marked so that this presenter's own subscriber skips it; HomeFragment still reloads on
        // it.
        message.setFromNavigation(true);
        EventBus.getDefault().post(message);
        getView().updateAutoStartWarning();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        // setLockScreen may call onLockScreenChanged with the saved value, which then returns at
        // once.
        if (event.event == EventSettings.LOCK_SCREEN_ENABLE && !event.isFromNavigation() && getView() != null) {
            getView().setLockScreen(preferences.isLockScreenEnabled());
        }
    }

    @Override
    public void onDailyWeatherNewsChanged(boolean enabled) {
        // Saved before scheduling, since the schedule follows the saved setting.
        NewsUtils.setWeatherNewsEnabled(context, enabled);
        NewsUtils.scheduleWeatherNews(context);
    }

    @Override
    public void onRadarResult(Intent data) {
        onAddressesChanged(data, false);
    }

    @Override
    public void onLocationsResult(Intent data, int requestCode) {
        // An added place has no weather yet.
        onAddressesChanged(data, true);
    }

    @Override
    public void onAutoStartResult() {
        getView().updateAutoStartWarning();
    }

    @Override
    public void showMoreAddresses() {
        showAllAddresses = true;
        showAddresses();
    }

    @Override
    public void showLessAddresses() {
        showAllAddresses = false;
        showAddresses();
    }

    @Override
    public void selectAddress(Address address) {
        // Only records the pick and moves the radar; the screen is not told to select it again
        // here.
        selectedAddressId = address.getId();
        getView().closeDrawer();
        getView().showRadarForAddress(selectedAddressId);
    }

    /**
     * Saves the picked language and makes the screen again in it.
     */
    @Override
    public void showLanguageSettings() {
        final Context context = this.context;
        // Labels must follow the order of LANGUAGE_CODES, because which indexes both.
        List<String> languages = Arrays.asList(context.getString(R.string.txt_language_device),
                context.getString(R.string.txt_language_english));
        // A saved "" gives 0 and "en" gives 1; a code not in LANGUAGE_CODES gives -1.
        int selected = Arrays.asList(LANGUAGE_CODES).indexOf(PreferenceHelper.get(context, LocaleWrapper.KEY_LANGUAGE, ""));
        UnitSettingsDialogFragment.showChoices(context, R.string.lbl_languages, languages, selected,
                (dialog, itemView, which, text) -> {
                    PreferenceHelper.put(context, LocaleWrapper.KEY_LANGUAGE, LANGUAGE_CODES[which]);
                    ((Activity) context).recreate();
                    return true;
                });
    }

    @Override
    public long getSelectedAddressId() {
        return selectedAddressId;
    }

    /**
     * Enabled, the device is located once; the current-location address is then listed and shown
     * when no other address is.
     */
    @Override
    public void setAutoLocateEnabled(boolean enabled) {
        if (enabled) {
            // One location request per enable; the answer arrives in onLocationUpdated or
            // onLocationError.
            new LocationTracker(context, this).requestLocation(context);
        }
    }

    @Override
    public void onLocationUpdated(long addressId) {
        if (getView() == null) return;
        showAddresses();
        // The list is always refreshed, but the selection moves only when nothing is selected or
        // the located address is the selected one; with 4 selected and 9 located, 4 stays.
        if (selectedAddressId == 0 || selectedAddressId == addressId) {
            showSelectedAddress(addressRepository.getAddress(addressId), true);
        }
    }

    @Override
    public void onLocationError(Exception e) {
        // The error is only logged, and the selection stays as it was.
        DebugLogger.logException(e);
    }

    @Override
    public void selectAddressById(long addressId) {
        Address address = addressRepository.getAddress(addressId);
        // An id that is not saved leaves the selection unchanged.
        if (address != null) {
            showSelectedAddress(address, false);
        }
    }
}
