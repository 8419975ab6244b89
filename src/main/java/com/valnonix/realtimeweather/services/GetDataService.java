/*
 * Shows the weather news dialog for the first saved address from a JobIntentService worker, using
 * cached weather at once and fetching again when it is missing or older than 15 minutes. Showing
 * or updating the dialog, starting the fetch and loading the banner ad are posted to a Handler
 * created with the service, while onHandleWork spins on the volatile isLoading flag. Dismissing
 * the dialog, or a failed fetch with no cached data, calls onDismiss, which clears the flag and
 * stops the service; a change of orientation rebuilds the dialog.
 */
package com.valnonix.realtimeweather.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.JobIntentService;
import android.view.View;

import com.common.DebugLogger;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.AppConfig;
import com.valnonix.realtimeweather.util.LocaleWrapper;
import com.valnonix.realtimeweather.util.ads.AdHelper;
import com.valnonix.realtimeweather.ui.news.NewsUtils;
import com.valnonix.realtimeweather.ui.news.WeatherNewsDialog;

import java.util.List;

public class GetDataService extends JobIntentService implements DialogInterface.OnDismissListener {

    private Address address;
    private com.jndwork.weathersdk.WeatherSdk weatherSdk;
    /**
     * Created when the service object is constructed, which is on the main thread, so posted
     * blocks run there.
     */
    private Handler handler = new Handler();
    private WeatherNewsDialog newsDialog;
    private com.google.android.gms.ads.AdView adView;
    /**
     * True while the dialog is up or a fetch is pending; onDismiss clears it to let the worker
     * return, and onSuccess updates the dialog only while it is still true.
     */
    private volatile boolean isLoading = false;
    private WeatherEntity weatherEntity;

    public static void startService(Context context, Intent intent) {
        // Job id 17 must stay unique among the app's JobIntentService classes, since enqueueWork
        // binds the id to this class.
        enqueueWork(context, GetDataService.class, 17, intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The incoming configuration is compared with the resources' current one; a differing
        // orientation removes and reshows the dialog, and a null dialog leaves nothing to rebuild.
        if (configuration.orientation != this.getResources().getConfiguration().orientation
                && newsDialog != null) {
            newsDialog.remove();
            newsDialog = null;
            showNews();
        }
        LocaleWrapper.wrap(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // When news cannot be shown, no SDK is created and the worker returns at once.
        if (!NewsUtils.canShowWeatherNews(this)) return;
        weatherSdk = new com.jndwork.weathersdk.WeatherSdk();
        weatherSdk.init(this, "com.mobiweatherteam.weatherreport.radar.widget");
        // Without a repository the worker returns before posting anything; release is left to
        // onDestroy.
        if (weatherSdk.getAddressRepository() == null) {
            isLoading = false;
            return;
        }
        List<Address> addresses = weatherSdk.getAddressRepository().getAddresses();
        if (addresses != null && !addresses.isEmpty()) {
            try {
                address = addresses.get(0);
                weatherEntity = address.getWeatherEntity();
                // Cached weather shows the dialog right away; the fetch below may then replace its
                // contents.
                if (weatherEntity != null) {
                    isLoading = true;
                    showNews();
                }
                // Stale means older than 15 * 60 * 1000 = 900000 ms; e.g. data updated 20 minutes
                // ago is fetched again, data from 10 minutes ago is not.
                if (weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdated() > 15 * 60 * 1000) {
                    isLoading = true;
                    // The request is built and started on the handler's thread rather than the
                    // worker thread.
                    handler.post(() -> {
                        com.jndwork.weathersdk.network.request.WeatherRequest weatherFetcher = new com.jndwork.weathersdk.network.request.WeatherRequest(this, new com.jndwork.weathersdk.network.listener.WeatherListener() {
                            @Override
                            public void onSuccess(String result, long addressId) {
                                if (isLoading) {
                                    address = weatherSdk.getAddressRepository().getAddress(addressId);
                                    weatherEntity = address.getWeatherEntity();
                                    showNews();
                                }
                            }

                            @Override
                            public void onFailure(String message, long addressId) {
                                // With cached weather still shown a failure leaves the dialog up;
                                // with none, nothing can be shown so the service ends.
                                if (weatherEntity == null) {
                                    onDismiss(null);
                                }
                            }

                        });
                        weatherFetcher.fetch(address.getLatitude(), address.getLongitude(), address.getId());
                    });
                }
            } catch (Exception e) {
                DebugLogger.logException(e);
                stopSelf();
                return;
            }

            // Posted after the dialog is shown, so a loaded ad is attached to the open dialog or
            // kept in adView for a dialog made later.
            handler.post(() -> loadAd());

            // Exits only when onDismiss sets isLoading to false, after the user dismisses the
            // dialog or a fetch fails with no cached weather.
            while (isLoading) {
                // keep the worker thread alive while the news dialog is shown
            }
        } else {
            stopSelf();
        }
    }

    private void showNews() {
        handler.post(() -> {
            isLoading = true;
            // The first call creates the dialog with this service as its dismiss listener; later
            // calls only refresh its weather.
            if (newsDialog == null) {
                newsDialog = new WeatherNewsDialog();
                newsDialog.show(this, address, weatherEntity, this);
                if (adView != null) newsDialog.setAdView(adView);
            } else {
                newsDialog.update(weatherEntity);
            }
        });
    }

    private void loadAd() {
        // With ads off adView stays null and the dialog shows without a banner.
        if (AppConfig.adsEnabled){
            adView = AdHelper.createWeatherNewsBannerAd(this, new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner becomes visible only once an ad has loaded.
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                        if (newsDialog != null) {
                            newsDialog.setAdView(adView);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (newsDialog != null) {
            newsDialog.dismiss();
            newsDialog = null;
        }
        // Clearing isLoading lets the spinning worker return and makes a late onSuccess ignore its
        // result.
        isLoading = false;
        weatherEntity = null;
        DebugLogger.debug("");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release runs only when onHandleWork got as far as creating the SDK.
        if (weatherSdk != null) {
            weatherSdk.release(this);
        }
        DebugLogger.debug("Destroy service weather news");
    }

}
