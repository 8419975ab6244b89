/*
 * Reads display and power state through Android system services; each method takes a context only
 * to reach those services.
 */
package com.valnonix.realtimeweather.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.common.DebugLogger;

public class DeviceHelper {
	
	public static  int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		
		return dm.widthPixels;
	}
	
	/**
	 * Uses isInteractive from API 21 (Lollipop) onward and the older isScreenOn below it; any
	 * exception, such as a failed service lookup, is logged and reported as false.
	 */
	public static boolean isScreenOn(Context context){
		try{
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		    	return pm.isInteractive();
		    else
		    	return pm.isScreenOn();
		}catch(Exception e){
			DebugLogger.logException(e);
			return false;
		}
	}

}
