/*
 * Opens store listings, a feedback e-mail and a targeted share chooser, each launched as a new
 * task from the given context. openMoreApps reads the cached storeUrlSuffix and, when it is empty,
 * fetches it with StoreLinkFetcher while a progress dialog shows. The fetch callback stores the
 * suffix and opens the listing. Store links try the market: scheme first and fall back to the web
 * store URL when no app handles it.
 */
package com.valnonix.realtimeweather.util.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.DebugLogger;
import com.utils.PreferenceHelper;
import com.valnonix.realtimeweather.task.StoreLinkFetcher;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
	
	public static String storeUrlSuffix = "";
	
	public static void openProApp(Context ctx){
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity context such as the
		// application context.
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			goToMarket.setData(Uri.parse("market://details?id=com.example.weatherreport.radar.widget.pro"));
			ctx.startActivity(goToMarket);			
		} catch (android.content.ActivityNotFoundException anfe) {
			try{
				goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.weatherreport.radar.widget.pro"));
				ctx.startActivity(goToMarket);			
			}catch(Exception e){
				DebugLogger.logException(e);
			}
		}

	}

	public static void saveMoreAppsInfo(Context context, String info){
		// Stored under the key MORE_APPS_INFO; nothing else in this class reads it back.
		PreferenceHelper.put(context, "MORE_APPS_INFO", info);
	}
	
	private static void fetchMoreAppUrlSuffixFromTheServer(final Context ctx){
		WeatherUtils.showProgress(ctx, ctx.getString(R.string.lbl_please_wait));
		
		// The callback both caches the suffix, so later calls to openMoreApps skip the fetch, and
		// dismisses the progress dialog shown above.
		StoreLinkFetcher linkFetcher = new StoreLinkFetcher(ctx, urlSuffix -> {
			storeUrlSuffix = urlSuffix;
			
			openStoreListing(ctx);
			
			WeatherUtils.dismissProgress();			
		});
		
		linkFetcher.fetch();
 	}
	
	public static void openMoreApps(final Context ctx){
		if(!TextUtils.isEmpty(storeUrlSuffix)){
			openStoreListing(ctx);
		}else{
			fetchMoreAppUrlSuffixFromTheServer(ctx);
		}
	}
	private static void openStoreListing(Context ctx){		
		// Falls back to a fixed listing when nothing has been cached, for example when the fetch
		// returned an empty suffix.
		String urlSuffix = storeUrlSuffix;
		if(TextUtils.isEmpty(urlSuffix)){
			urlSuffix = "details?id=com.example.weather.forecast.channel.dailyforecast.liveradarmaps";
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
		try{
            intent.setData(Uri.parse("market://"+urlSuffix));
			ctx.startActivity(intent);
		}catch(ActivityNotFoundException anfe){
			 try{
		            intent.setData(Uri.parse("https://play.google.com/store/apps/"+urlSuffix));
		            ctx.startActivity(intent);
				}catch(Exception e){
					 DebugLogger.logException(e);
				}
		}
		

	}

	/**
	 * Same two-step launch as openStoreListing, market: scheme then web URL, but always for one
	 * fixed listing.
	 */
	public static void openBaseAppPage(final Context ctx){
		String urlSuffix = "details?id=com.example.weatherreport.radar.widget";

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try{
			intent.setData(Uri.parse("market://"+urlSuffix));
			ctx.startActivity(intent);
		}catch(ActivityNotFoundException anfe){
			try{
				intent.setData(Uri.parse("https://play.google.com/store/apps/"+urlSuffix));
				ctx.startActivity(intent);
			}catch(Exception e){
				DebugLogger.logException(e);
			}
		}


	}

	/**
	 * Sends ACTION_SEND with a fixed recipient and a subject built from the report label plus the
	 * app name, shown through a system chooser.
	 */
	public static void sendFeedbackEmail(final Context ctx){
		final android.content.Intent emailIntent = new android.content.Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/email");

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "support@mail.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					ctx.getString(R.string.lbl_report_problem) 
							+ " " + ctx.getString(R.string.app_name));
			ctx.startActivity(android.content.Intent.createChooser(emailIntent,
					"Send Feedback:"));

	}
	
	/**
	 * Looks for share targets in a fixed order; the first one found becomes the chooser's main
	 * intent and the rest go into EXTRA_INITIAL_INTENTS, so if only twitter and gmail match,
	 * twitter is the main entry. If none match, nothing is launched.
	 */
	public static void shareApp(final Context ctx) {
        List<Intent> targetShareIntents=new ArrayList<Intent>();
        Intent shareIntent=createShareIntent(ctx, "facebook");
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);

        shareIntent=createShareIntent(ctx, "twitter");
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);      

        shareIntent=createShareIntent(ctx, "plus");
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);  
        
        shareIntent=createShareIntent(ctx, "line");
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);     
        
        shareIntent=createShareIntent(ctx, "zalo");
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);   
        
        shareIntent=createShareIntent(ctx, "gmail");
        if(shareIntent!=null)
            targetShareIntents.add(shareIntent);      

        if(!targetShareIntents.isEmpty()){
            // remove(0) takes the first intent out of the list so it is not offered twice in the
            // chooser.
            Intent chooserIntent=Intent.createChooser(targetShareIntents.remove(0), "Share app");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(chooserIntent);
        }
	}

    /**
     * Returns an ACTION_SEND intent bound to the first resolved activity whose lowercased package
     * or class name contains name, carrying the app name and store link; returns null when no
     * handler matches or none exists.
     */
    private static Intent createShareIntent(Context ctx, String name) {
        boolean found=false;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            share.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        // gmail is queried with a wildcard MIME type and the others with text/plain, which changes
        // which activities the query below returns.
        if(name.equals("gmail"))
        	share.setType("*/*");
        else
        	share.setType("text/plain");

        // gets the list of activities that can handle the intent.
        List<ResolveInfo> resInfo = ctx.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(name) || info.activityInfo.name.toLowerCase().contains(name) ) {
                	share.putExtra(Intent.EXTRA_SUBJECT,  ctx.getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT,     "http://play.google.com/store/apps/details?id=com.example.weatherreport.radar.widget");
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return null;

            return share;
        }
        return null;
    }

}
