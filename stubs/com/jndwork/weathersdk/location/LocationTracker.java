// Stand-in for the weather SDK's location tracker (com.jndwork.weathersdk.location.LocationTracker).
package com.jndwork.weathersdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.network.WeatherApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Takes one fix from Android's LocationManager, moves the current-location address there (creating it
 * the first time), names it by the server's reverse look-up and reports to the listener on the main
 * thread.
 */
public class LocationTracker {

    private final Context context;
    private final OnLocationListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocationTracker(Context context, OnLocationListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Asks GPS for one fix when it is on, the network provider otherwise. */
    public void requestLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    saveLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationError(e);
        }
    }

    private void saveLocation(final Location location) {
        new Thread(() -> {
            try {
                JSONObject place = new JSONObject(WeatherApi.get("/reverse?"
                        + WeatherApi.coordinates(location.getLatitude(), location.getLongitude())));
                long addressId = new AddressRepository(context).saveCurrentAddress(
                        place.getString("formatted_address"), location.getLatitude(), location.getLongitude());
                LocationUtils.saveLastLocation(context, location);
                mainHandler.post(() -> listener.onLocationUpdated(addressId));
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> listener.onLocationError(e));
            }
        }).start();
    }
}
