// Stand-in for the weather SDK's location listener (com.jndwork.weathersdk.location.OnLocationListener).
package com.jndwork.weathersdk.location;

/** Called on the main thread when a LocationTracker request ends. */
public interface OnLocationListener {

    /** The current-location address now stands at the new fix. */
    void onLocationUpdated(long addressId);

    void onLocationError(Exception e);
}
