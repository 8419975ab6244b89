// Stand-in for the weather SDK's forecast request (com.jndwork.weathersdk.network.request.WeatherRequest).
package com.jndwork.weathersdk.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.jndwork.weathersdk.network.WeatherApi;
import com.jndwork.weathersdk.network.listener.WeatherListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** Fetches a place's forecast, stores it on the address and reports to the listener on the main thread. */
public class WeatherRequest {

    private final Context context;
    private final WeatherListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WeatherRequest(Context context, WeatherListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void fetch(final double latitude, final double longitude, final long addressId) {
        if (!WeatherApi.isOnline(context)) {
            mainHandler.post(() -> listener.onFailure("No network connection", addressId));
            return;
        }
        new Thread(() -> {
            try {
                String body = WeatherApi.get("/forecast?" + WeatherApi.coordinates(latitude, longitude)
                        + "&time=" + System.currentTimeMillis() / 1000);
                JSONObject weather = new JSONObject(body);
                new WeatherEntity(weather); // a body the models cannot read is a failure
                new AddressRepository(context).saveWeather(addressId, weather);
                mainHandler.post(() -> listener.onSuccess(body, addressId));
            } catch (IOException e) {
                mainHandler.post(() -> listener.onFailure(e.toString(), addressId));
            } catch (JSONException e) {
                mainHandler.post(() -> listener.onFailure("Unreadable forecast: " + e.getMessage(), addressId));
            }
        }).start();
    }
}
