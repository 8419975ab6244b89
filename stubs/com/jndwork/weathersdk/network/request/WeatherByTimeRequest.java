// Stand-in for the weather SDK's one-day forecast request
// (com.jndwork.weathersdk.network.request.WeatherByTimeRequest).
package com.jndwork.weathersdk.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.jndwork.weathersdk.network.WeatherApi;
import com.jndwork.weathersdk.network.callback.WeatherCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Fetches the hours of one day, stores them so that AddressRepository.getWeatherByTime returns them, and
 * reports to the callback on the main thread.
 */
public class WeatherByTimeRequest {

    private final Context context;
    private final WeatherCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WeatherByTimeRequest(Context context, WeatherCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** dayTime is the day's time in epoch seconds (DataDay.getTime()). */
    public void fetch(final double latitude, final double longitude, final long addressId, final long dayTime) {
        if (!WeatherApi.isOnline(context)) {
            mainHandler.post(() -> callback.onFailure("No network connection", dayTime));
            return;
        }
        new Thread(() -> {
            try {
                String body = WeatherApi.get("/forecast/day?" + WeatherApi.coordinates(latitude, longitude)
                        + "&time=" + dayTime);
                JSONObject weather = new JSONObject(body);
                new WeatherEntity(weather); // a body the models cannot read is a failure
                new AddressRepository(context).saveWeatherByTime(addressId, dayTime, weather);
                mainHandler.post(() -> callback.onSuccess(body, dayTime));
            } catch (IOException e) {
                mainHandler.post(() -> callback.onFailure(e.toString(), dayTime));
            } catch (JSONException e) {
                mainHandler.post(() -> callback.onFailure("Unreadable forecast: " + e.getMessage(), dayTime));
            }
        }).start();
    }
}
