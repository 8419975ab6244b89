// Stand-in for the weather SDK's address store (com.jndwork.weathersdk.data.AddressRepository): the saved
// addresses and their forecasts, kept on the device in the app's SharedPreferences as JSON text.
package com.jndwork.weathersdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.WeatherEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys: "addresses" holds [{id, name, latitude, longitude, current}] in the order they were saved,
 * "next_id" the next id, "weather_&lt;id&gt;" an address's forecast and "weather_by_time_&lt;id&gt;" its last
 * one-day forecast. Every instance reads and writes the same preferences.
 */
public class AddressRepository {

    private static final String PREFERENCES = "weather_sdk";
    private static final Object LOCK = new Object();

    private final SharedPreferences preferences;

    public AddressRepository(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The saved addresses in the order they were saved, the current-location address first. */
    public List<Address> getAddresses() {
        List<Address> addresses = new ArrayList<>();
        try {
            JSONArray saved = readAddresses();
            for (int i = 0; i < saved.length(); i++) {
                Address address = toAddress(saved.getJSONObject(i));
                if (address.getIsCurrentAddress()) {
                    addresses.add(0, address);
                } else {
                    addresses.add(address);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return addresses;
    }

    /** The address with the id, or null. */
    public Address getAddress(long id) {
        try {
            JSONArray saved = readAddresses();
            for (int i = 0; i < saved.length(); i++) {
                if (saved.getJSONObject(i).getLong("id") == id) {
                    return toAddress(saved.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** The one-day forecast stored for the address and day (epoch seconds), or null. */
    public WeatherEntity getWeatherByTime(long addressId, long dayTime) {
        String saved = preferences.getString("weather_by_time_" + addressId, null);
        if (saved == null) return null;
        try {
            JSONObject json = new JSONObject(saved);
            return json.getLong("dayTime") == dayTime ? new WeatherEntity(json) : null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the current-location address to the place, or creates it; returns its id. */
    public long saveCurrentAddress(String name, double latitude, double longitude) {
        synchronized (LOCK) {
            try {
                JSONArray saved = readAddresses();
                JSONObject current = null;
                for (int i = 0; i < saved.length(); i++) {
                    if (saved.getJSONObject(i).getBoolean("current")) current = saved.getJSONObject(i);
                }
                if (current == null) {
                    current = new JSONObject().put("id", nextId()).put("current", true);
                    saved.put(current);
                }
                current.put("name", name).put("latitude", latitude).put("longitude", longitude);
                preferences.edit().putString("addresses", saved.toString()).commit();
                return current.getLong("id");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Saves a place after the others; returns its id. */
    public long addAddress(String name, double latitude, double longitude) {
        synchronized (LOCK) {
            try {
                JSONArray saved = readAddresses();
                long id = nextId();
                saved.put(new JSONObject().put("id", id).put("name", name).put("latitude", latitude)
                        .put("longitude", longitude).put("current", false));
                preferences.edit().putString("addresses", saved.toString()).commit();
                return id;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Removes the address with the id and the forecasts stored for it. */
    public void removeAddress(long id) {
        synchronized (LOCK) {
            try {
                JSONArray saved = readAddresses();
                for (int i = 0; i < saved.length(); i++) {
                    if (saved.getJSONObject(i).getLong("id") == id) {
                        saved.remove(i);
                        break;
                    }
                }
                preferences.edit().putString("addresses", saved.toString()).remove("weather_" + id)
                        .remove("weather_by_time_" + id).commit();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores the server's forecast on the address with the time it was received. */
    public void saveWeather(long addressId, JSONObject weather) {
        try {
            weather.put("updated", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString("weather_" + addressId, weather.toString()).commit();
    }

    /** Stores the server's one-day forecast for the address, replacing the day stored before. */
    public void saveWeatherByTime(long addressId, long dayTime, JSONObject weather) {
        try {
            weather.put("updated", System.currentTimeMillis()).put("dayTime", dayTime).put("isHourlyByTime", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString("weather_by_time_" + addressId, weather.toString()).commit();
    }

    private JSONArray readAddresses() throws JSONException {
        return new JSONArray(preferences.getString("addresses", "[]"));
    }

    /** Takes the next id; call while holding LOCK. */
    private long nextId() {
        long id = preferences.getLong("next_id", 1);
        preferences.edit().putLong("next_id", id + 1).commit();
        return id;
    }

    private Address toAddress(JSONObject json) throws JSONException {
        long id = json.getLong("id");
        String weather = preferences.getString("weather_" + id, null);
        return new Address(id, json.getString("name"), json.getDouble("latitude"), json.getDouble("longitude"),
                json.getBoolean("current"), weather == null ? null : new WeatherEntity(new JSONObject(weather)));
    }
}
