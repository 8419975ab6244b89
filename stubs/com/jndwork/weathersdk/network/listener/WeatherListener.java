// Stand-in for the weather SDK's forecast listener (com.jndwork.weathersdk.network.listener.WeatherListener).
package com.jndwork.weathersdk.network.listener;

/** Called on the main thread when a WeatherRequest ends. */
public interface WeatherListener {

    /** The forecast is stored on the address; result is the server's answer. */
    void onSuccess(String result, long addressId);

    void onFailure(String message, long addressId);
}
