// Stand-in for the weather SDK's HTTP access: the base URL setting and plain GETs to the stand-in weather
// server (weatherserver.WeatherServer in stubs/).
package com.jndwork.weathersdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WeatherApi {

    /** System property holding the server's base URL, e.g. http://127.0.0.1:8765 */
    public static final String BASE_URL_PROPERTY = "weathersdk.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765";

    private WeatherApi() {
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** "lat=..&lng=.." for a request path. */
    public static String coordinates(double latitude, double longitude) {
        return "lat=" + latitude + "&lng=" + longitude;
    }

    /** True when the device has a connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** GETs the base URL plus the path and returns the body; any answer but 200 is an IOException. */
    public static String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + path);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
