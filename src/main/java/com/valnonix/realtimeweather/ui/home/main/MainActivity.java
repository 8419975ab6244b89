package com.valnonix.realtimeweather.ui.home.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.valnonix.realtimeweather.ui.home.navigation.NavigationDrawerFragment;
import com.valnonix.realtimeweather.util.FragmentUtils;
import com.valnonix.realtimeweather.util.LocaleWrapper;
import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * The launcher screen. R.id.fragment_container holds HomeFragment, and the screens opened over
 * it, such as the hourly-by-time screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource this activity looks up goes through the saved language, and recreate()
        // runs this again after the language changes.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores HomeFragment, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            FragmentUtils.showFragment(new HomeFragment(), false, getSupportFragmentManager(), R.id.fragment_container);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the drawer's first selection, so a start from a widget shows its address.
        new Handler().post(() -> selectAddressFromIntent(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first intent, so a later widget tap is handled only here.
        selectAddressFromIntent(intent);
    }

    private void selectAddressFromIntent(Intent intent) {
        // Does nothing while HomeFragment is absent or its drawer has not been added.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                Fragment drawer = fragment.getChildFragmentManager().findFragmentById(R.id.fr_navigation_drawer);
                if (drawer instanceof NavigationDrawerFragment) {
                    ((NavigationDrawerFragment) drawer).selectAddressFromIntent(intent);
                }
            }
        }
    }

    /**
     * Results of activities started by the activity for a fragment (the radar screen 888, the
     * auto-start settings 1112) are handed to the fragments, which pick theirs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // HomeFragment passes each result on to its own children.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
