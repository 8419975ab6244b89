// Stand-in for the weather SDK's place search request
// (com.jndwork.weathersdk.network.request.SearchAddressRequest).
package com.jndwork.weathersdk.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jndwork.weathersdk.models.search.AddressComponent;
import com.jndwork.weathersdk.network.WeatherApi;
import com.jndwork.weathersdk.network.listener.SearchAddressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Searches places by name on the server and reports them to the listener on the main thread. */
public class SearchAddressRequest {

    private final Context context;
    private final SearchAddressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SearchAddressRequest(Context context, SearchAddressListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void search(final String query) {
        if (!WeatherApi.isOnline(context)) {
            mainHandler.post(() -> listener.onSearchFailure("No network connection", query));
            return;
        }
        new Thread(() -> {
            try {
                JSONArray places = new JSONArray(WeatherApi.get("/search?q=" + URLEncoder.encode(query, "UTF-8")));
                List<AddressComponent> addresses = new ArrayList<>();
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    AddressComponent address = new AddressComponent();
                    address.formatted_address = place.getString("formatted_address");
                    address.lat = place.getDouble("lat");
                    address.lng = place.getDouble("lng");
                    addresses.add(address);
                }
                mainHandler.post(() -> listener.onSearchSuccess(addresses, query));
            } catch (IOException e) {
                mainHandler.post(() -> listener.onSearchFailure(e.toString(), query));
            } catch (JSONException e) {
                mainHandler.post(() -> listener.onSearchFailure("Unreadable places: " + e.getMessage(), query));
            }
        }).start();
    }
}
