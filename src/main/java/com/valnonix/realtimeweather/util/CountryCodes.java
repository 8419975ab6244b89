package com.valnonix.realtimeweather.util;

/**
 * Lists of two-letter ISO country codes.
 *
 */
public interface CountryCodes {

    /**
     * US, BS, BZ and KY also appear in countryCodesAlt, so one code can match both lists.
     */
    public static final String[] countryCodes = {
        "BS",	// The Bahamas
        "BZ",	// Belize
        "KY",	// Cayman Islands
        "PW",	// Palau
        "US",	// United States of America
    };

    /**
     * The order is not alphabetical, so lookups must not rely on sorting.
     */
    public static final String[] countryCodesAlt = {
        "GB",	// United Kingdom
        "US",	// United States of America
        "WS",	// Samoa
        "BS",	// The Bahamas
        "BZ",	// Belize
        "VG",	// Virgin Islands
        "VI",	// Virgin Islands
        "KY",	// Cayman Islands
        "DM",	// Dominica
        "DO",	// Dominican Republic
        "GD",	// Grenada
        "MM"	// Myanmar (Burma)
    };
}
