/*
 * Builds and attaches banner and interstitial ads. The named factory methods read an ad unit from
 * string resources, swapping in a test unit when AppConfig.useTestAds is set. They then delegate
 * to generic creators that set size, unit and listener, hide banners with GONE and start loading
 * through buildAdRequest. attachBannerView later places a created banner into a layout, and in
 * test mode buildAdRequest registers the hashed device ID as a test device.
 */
package com.valnonix.realtimeweather.util.ads;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.common.DebugLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valnonix.realtimeweather.AppConfig;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdHelper {

	/**
	 * When ads are disabled or adView is null the container is hidden instead; any exception
	 * during the view moves is logged and swallowed.
	 */
	public static void attachBannerView(ViewGroup bannerAdContainer, final AdView adView){
		try{
			if (AppConfig.adsEnabled && adView != null){
				// A view can have only one parent and addView throws if it already has one, so an
				// ad hosted elsewhere is detached first; if it already sits in this container
				// nothing changes.
				if (adView.getParent() != null) {
					if (adView.getParent() == bannerAdContainer) {
						return;
					}
					((ViewGroup)adView.getParent()).removeAllViews();
				}

				bannerAdContainer.setVisibility(View.VISIBLE);
				// Clears whatever the container held before so only this ad remains in it.
				bannerAdContainer.removeAllViews();
				bannerAdContainer.addView(adView);
			}else{
				bannerAdContainer.setVisibility(View.GONE);
			}
		}catch (Exception e){
			DebugLogger.logException(e);
		}
	}
	
	public static AdView createExitBannerAd(Context context, AdListener listener){
        String defaultAdUnit = context.getString(R.string.banner_medium_exit_dialog);
        String adUnit = AppConfig.useTestAds ? context.getString(R.string.banner_test_id) : defaultAdUnit;
		// Passes the application context, so this banner keeps no reference to the calling
		// activity; the weather-news banner below passes the context as given.
		return createBannerAd(context.getApplicationContext(), adUnit, listener);
	}
	
	public static AdView createWeatherNewsBannerAd(Context context, AdListener listener){
        String defaultAdUnit = context.getString(R.string.banner_medium_weather_news);
        String adUnit = AppConfig.useTestAds ? context.getString(R.string.banner_test_id) : defaultAdUnit;
		return createLargeBannerAd(context, adUnit, listener);
	}

	/**
	 * Despite the name, this uses the fixed standard BANNER size; unlike the generic creators it
	 * sets the listener even when null.
	 */
	public static AdView createAdaptiveBannerAd(Context context, AdListener listener){
		AdView bannerAdView = new AdView(context.getApplicationContext());
	    bannerAdView.setAdSize(AdSize.BANNER );

		if (AppConfig.useTestAds){
			bannerAdView.setAdUnitId(context.getResources().getString(R.string.banner_test_id));
		} else {
			bannerAdView.setAdUnitId(context.getResources().getString(R.string.banner_ads));
		}
		
		bannerAdView.setAdListener(listener);
		bannerAdView.setVisibility(View.GONE);
	    
	    // Start loading the ad in the background.
	    bannerAdView.loadAd(buildAdRequest(context));

		return bannerAdView;
	}
	
	public static AdView createBannerAd(Context context, String adUnitId, AdListener listener){
		AdView bannerAdView = new AdView(context);
		bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		bannerAdView.setAdUnitId(adUnitId);
		if(listener != null){
			bannerAdView.setAdListener(listener);
		}
		// Every banner created here starts GONE and begins loading at once; attachBannerView makes
		// only the container visible, not the ad view itself.
		bannerAdView.setVisibility(View.GONE);

		// Start loading the ad in the background.
		bannerAdView.loadAd(buildAdRequest(context));
		
		return bannerAdView;
	}

	public static AdView createLargeBannerAd(Context context, String adUnitId, AdListener listener){
		AdView bannerAdView = new AdView(context);
		bannerAdView.setAdSize(AdSize.LARGE_BANNER);
		bannerAdView.setAdUnitId(adUnitId);
		if(listener != null){
			bannerAdView.setAdListener(listener);
		}
		bannerAdView.setVisibility(View.GONE);
	    
	    // Start loading the ad in the background.
	    bannerAdView.loadAd(buildAdRequest(context));
		return bannerAdView;
	}

	public static InterstitialAd createOpenAppInterstitial(Context context, AdListener listener){
        String defaultAdUnit = context.getString(R.string.interstitial_open_app);
        String adUnit = AppConfig.useTestAds ? context.getString(R.string.interstitial_test_id) : defaultAdUnit;
		return createInterstitialAd(context, adUnit, listener);
	}

	/**
	 * Unlike createInterstitialAd, no listener is attached, so load and close events are not
	 * reported to the caller.
	 */
	public static InterstitialAd createGiftInterstitial(Context context){
        String defaultAdUnit = context.getString(R.string.interstitial_gift_id);
        String adUnit =	AppConfig.useTestAds ? context.getString(R.string.interstitial_test_id) : defaultAdUnit;
        InterstitialAd interstitialAd = new InterstitialAd(context);
	    interstitialAd.setAdUnitId(adUnit);
		interstitialAd.loadAd(buildAdRequest(context));
		return interstitialAd;
	}
	
	public static InterstitialAd createInterstitialAd(Context context, String adUnit, AdListener listener){
		InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnit);
		if (listener != null){
			interstitialAd.setAdListener(listener);
		}
		interstitialAd.loadAd(buildAdRequest(context));
		return interstitialAd;
	}
	
	/**
	 * In test mode the request lists this device's hashed ID as a test device; otherwise it is a
	 * plain request.
	 */
	public static AdRequest buildAdRequest(Context context){
		AdRequest.Builder builder = new AdRequest.Builder();
		if (AppConfig.useTestAds){
            builder.addTestDevice(getDeviceIdHash(context));
		}
		return builder.build();
	}
	
	/**
	 * Hashes the ANDROID_ID with MD5 and renders the 16 digest bytes as 32 uppercase hex
	 * characters; if MD5 is unavailable the stack trace is printed and an empty string is
	 * returned.
	 */
	public static String getDeviceIdHash(Context context){
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 

		String deviceId = "";
		try {
		    MessageDigest digest = MessageDigest.getInstance("MD5");
		    digest.update(android_id.getBytes());
		    byte messages[] = digest.digest();

		    StringBuffer hexString = new StringBuffer();
		    for (int i=0;i<messages.length;i++) {
		    	// Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff"
		    	// rather than "ffffffff"; one-digit results are padded, so 0x0A becomes "a", then
		    	// "0a", then "0A".
		    	String hex = Integer.toHexString(0xFF & messages[i]);
		    	if(hex.length()<2){
		    		hex = "0"+hex;
		    	}
		    	hexString.append(hex);
		    }
		    deviceId = hexString.toString().toUpperCase();
		    
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}

		return deviceId;
	}
	
}
