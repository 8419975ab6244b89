package com.valnonix.realtimeweather.utils;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the gift interstitial for the life of the process, so a loaded ad survives its screen.
 */
public class AdHolder {
    /**
     * Null until an ad is stored, and gone with the process.
     */
    public static InterstitialAd ad;
}
