package com.valnonix.realtimeweather;

/**
 * Build flags of this app, read (never assigned) by the screens, services and ad helpers.
 */
public class AppConfig {

    /**
     * Ads are requested and shown; off hides every banner and skips every interstitial.
     */
    public static boolean adsEnabled = true;

    /**
     * Every ad unit id is replaced by the test unit id.
     */
    public static boolean useTestAds = true;

    /**
     * A Radar tab is page 0 of the home pager, and the drawer's radar row is hidden.
     */
    public static boolean radarMode = false;

    /**
     * The full version is installed, so the drawer hides its "get full version" row.
     */
    public static boolean fullVersion = false;

    /**
     * The Now tab never loads its radar preview.
     */
    public static boolean radarDisabled = false;

    /**
     * The rate entries of the drawer and the Now tab are hidden.
     */
    public static boolean rateHidden = false;
}
