package com.valnonix.realtimeweather.task;

import android.content.Context;
import android.os.Handler;

import com.common.DebugLogger;
import com.jndwork.weathersdk.network.WeatherApi;

import java.io.IOException;

/**
 * Asks the server for the store-link suffix of "more apps" on a background thread and hands it to
 * the callback on the main thread; a failed request hands over "".
 */
public class StoreLinkFetcher {

    public interface Callback {
        void onLinkFetched(String urlSuffix);
    }

    private final Handler handler;
    private final Callback callback;

    public StoreLinkFetcher(Context context, Callback callback) {
        // Posting through the main looper runs the callback on the UI thread.
        handler = new Handler(context.getMainLooper());
        this.callback = callback;
    }

    public void fetch() {
        new Thread(() -> {
            String urlSuffix = "";
            try {
                // trim drops the whitespace and line breaks around the response body.
                urlSuffix = WeatherApi.get("/moreapps").trim();
            } catch (IOException e) {
                DebugLogger.logException(e);
            }
            // The lambda needs an effectively final copy of the result.
            String fetchedSuffix = urlSuffix;
            handler.post(() -> callback.onLinkFetched(fetchedSuffix));
        }).start();
    }
}
