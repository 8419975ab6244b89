package com.valnonix.realtimeweather.ui.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.DateUtils;
import com.common.DebugLogger;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.network.listener.WeatherListener;
import com.jndwork.weathersdk.network.request.WeatherRequest;
import com.valnonix.realtimeweather.models.eventbus.EventSettings;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.ui.home.main.pager.HomePagerAdapter;
import com.valnonix.realtimeweather.ui.home.navigation.NavigationDrawerFragment;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: the navigation drawer and the pager of tabs. The drawer chooses the address;
 * the pager hands it to every tab. The address is read again from the store when this screen
 * starts and whenever its weather or the units change.
 */
public class HomeFragment extends Fragment {
    private HomePagerAdapter pagerAdapter;
    private DrawerLayout drawerLayout;
    private TextView tvAddressName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment, not per view, so the selected address survives when the view is
        // made again.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), getActivity());
        // setAddress reaches only the pages the pager already has; a page made later gets the
        // address here, once its view exists (getItemPosition hands it to the page).
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View view, Bundle savedInstanceState) {
                pagerAdapter.getItemPosition(fragment);
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        tvAddressName = view.findViewById(R.id.tv_home_address_name);
        // drawerLayout is assigned above, before any click can reach this listener.
        view.findViewById(R.id.iv_open_drawer).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        ((ViewPager) view.findViewById(R.id.view_pager_home)).setAdapter(pagerAdapter);
        // Restores the name when the view is made again while the adapter still holds an address.
        showAddressName();
        // The drawer outlives this view when a screen is opened over home.
        if (getChildFragmentManager().findFragmentById(R.id.fr_navigation_drawer) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fr_navigation_drawer, new NavigationDrawerFragment()).commit();
        }
        return view;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Set on every attach, which also covers a drawer that the fragment manager restores,
        // since that drawer is not added again.
        if (childFragment instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) childFragment).setHomeCallback(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only while started; reloadAddress catches up on anything missed
        // while stopped.
        EventBus.getDefault().register(this);
        reloadAddress();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows the address on every tab. Its weather is fetched when it has none, or with
     * forceReload.
     */
    public void onAddressSelected(Address address, boolean forceReload) {
        // closeDrawer checks for a view, so this also works before onCreateView.
        closeDrawer();
        pagerAdapter.setAddress(address);
        showAddressName();
        // A null address only blanks the name and fetches nothing.
        if (address != null && (forceReload || address.getWeatherEntity() == null)) {
            fetchWeather(address);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * The drawer is about to run one of its entries.
     */
    public void onNavigationAction() {
        closeDrawer();
    }

    /**
     * Results of activities started by the activity reach the drawer and the tabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child receives every result, so each child must ignore request codes it did not
        // start.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        // Any other setting change leaves the tabs as they are.
        switch (event.event) {
            case DATA_CHANGED:
            case WIND_SPEED_UNIT_CHANGED:
            case TEMPERATURE_UNIT_CHANGED:
            case TIME_FORMAT_CHANGED:
            case DATE_FORMAT_CHANGED:
            case PRESSURE_FORMAT_CHANGED:
            case PRECIPITATION_FORMAT_CHANGED:
            case LOCK_SCREEN_ENABLE:
                reloadAddress();
                break;
            default:
                break;
        }
    }

    private void reloadAddress() {
        Address address = pagerAdapter.getAddress();
        // Until the drawer has selected something, there is nothing to reload.
        if (address != null) {
            // Reading the address again by id brings in weather and names saved since the tabs
            // received it.
            pagerAdapter.setAddress(WeatherSdk.getInstance().getAddressRepository().getAddress(address.getId()));
            showAddressName();
        }
    }

    private void showAddressName() {
        if (tvAddressName != null) {
            Address address = pagerAdapter.getAddress();
            // Shows an empty name while no address is selected.
            tvAddressName.setText(address == null ? "" : address.getAddressName());
        }
    }

    private void fetchWeather(Address address) {
        // Without a network the tabs keep what they show, and no request is made.
        if (!DateUtils.isNetworkAvailable(getActivity())) {
            DateUtils.showToast(getActivity(), getString(R.string.network_not_found));
            return;
        }
        new WeatherRequest(getActivity(), new WeatherListener() {
            @Override
            public void onSuccess(String result, long addressId) {
                // The result is not read here; DATA_CHANGED makes subscribers, this fragment
                // included, read the saved address again.
                EventBus.getDefault().post(new MessageEventSettings(EventSettings.DATA_CHANGED));
            }

            @Override
            public void onFailure(String message, long addressId) {
                // A failure is only logged, and the user sees nothing.
                DebugLogger.debug(message);
            }
        }).fetch(address.getLatitude(), address.getLongitude(), address.getId());
    }
}
