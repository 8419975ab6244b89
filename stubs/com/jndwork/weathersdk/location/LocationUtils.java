// Stand-in for the weather SDK's location helper (com.jndwork.weathersdk.location.LocationUtils).
package com.jndwork.weathersdk.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public final class LocationUtils {

    private static final String PREFERENCES = "weather_sdk_location";

    private LocationUtils() {
    }

    /** The last fix LocationTracker placed the current-location address at, or null before the first. */
    public static Location getLastLocation(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.contains("latitude")) return null;
        Location location = new Location(preferences.getString("provider", ""));
        location.setLatitude(Double.parseDouble(preferences.getString("latitude", "0")));
        location.setLongitude(Double.parseDouble(preferences.getString("longitude", "0")));
        location.setTime(preferences.getLong("time", 0));
        return location;
    }

    static void saveLastLocation(Context context, Location location) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("provider", location.getProvider())
                .putString("latitude", Double.toString(location.getLatitude()))
                .putString("longitude", Double.toString(location.getLongitude()))
                .putLong("time", location.getTime())
                .commit();
    }
}
