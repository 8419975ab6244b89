// Stand-in for the maker's weather SDK entry point (com.jndwork.weathersdk.WeatherSdk), which no registry
// serves: a small working replacement with the members the app calls.
package com.jndwork.weathersdk;

import android.content.Context;

import com.jndwork.weathersdk.data.AddressRepository;

/**
 * Entry point of the SDK. Create it and call {@link #init(Context, String)}; the app's Application does so
 * in onCreate, so {@link #getInstance()} has an instance bound to the application context.
 */
public class WeatherSdk {

    private static WeatherSdk instance;

    private AddressRepository addressRepository;

    /**
     * Binds this instance to the application context of the given one. The package name is the app's id,
     * as the callers pass it; the store lives in the app's own preferences, so the context is enough.
     */
    public void init(Context context, String packageName) {
        addressRepository = new AddressRepository(context.getApplicationContext());
        instance = this;
    }

    /** Nothing is held open: the store is the app's preferences, so an instance stays usable. */
    public void release(Context context) {
    }

    /** The last instance initialised, which holds the application context. */
    public static WeatherSdk getInstance() {
        return instance;
    }

    public AddressRepository getAddressRepository() {
        return addressRepository;
    }
}
