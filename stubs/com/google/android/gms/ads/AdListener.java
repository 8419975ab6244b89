// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener, which no Maven registry serves.
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (not served by any Maven
 * registry): the callbacks the app overrides, each doing nothing by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
