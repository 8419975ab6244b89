/*
 * Static helpers for converting dp to pixels and for reading string, color and string-array
 * resources, each tolerating a null context.
 */
package com.valnonix.realtimeweather.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Multiplies by the system-wide display density and truncates, so 10 dp at density 2.75 gives
     * 27.5 and returns 27.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }
    
    /**
     * A null context yields null here, 0 from the color helper and null from the array helper,
     * rather than an exception.
     */
    public static String getResourceString(Context ctx, int stringResId){
    	return (ctx == null) ? null : ctx.getResources().getString(stringResId);
    }
    
    public static int getResourceColor(Context c, int colorResId){
    	return (c == null) ? 0 : ContextCompat.getColor(c, colorResId);
    }
    
    public static String[] getResourceStringArray(Context ctx, int stringArrayResId){
    	return (ctx == null) ? null : ctx.getResources().getStringArray(stringArrayResId);
    }

}
