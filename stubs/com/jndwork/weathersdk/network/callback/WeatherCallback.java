// Stand-in for the weather SDK's one-day forecast callback (com.jndwork.weathersdk.network.callback.WeatherCallback).
package com.jndwork.weathersdk.network.callback;

/** Called on the main thread when a WeatherByTimeRequest ends; time is the asked day in epoch seconds. */
public interface WeatherCallback {

    /** The day's forecast is stored; result is the server's answer. */
    void onSuccess(String result, long time);

    void onFailure(String error, long time);
}
