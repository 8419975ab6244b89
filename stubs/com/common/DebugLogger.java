// Stand-in for the maker's utility library class com.common.DebugLogger, which no Maven registry serves.
package com.common;

import android.util.Log;

/**
 * Stand-in for the maker's utility library class com.common.DebugLogger (not served by any
 * registry): debug logging through android.util.Log, as the app calls it.
 */
public class DebugLogger {

    private static final String TAG = "DebugLogger";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
