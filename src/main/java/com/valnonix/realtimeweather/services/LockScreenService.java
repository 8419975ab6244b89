package com.valnonix.realtimeweather.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.Address;
import com.valnonix.realtimeweather.ui.lockscreen.LockScreenView;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.List;

/**
 * Shows the lock-screen weather of the first saved address over the screen, as a foreground
 * service. Each start shows the stored weather again; the unlock button and
 * WeatherUtils.stopLockScreen stop the service, which takes the view away.
 */
public class LockScreenService extends Service {

    private WindowManager windowManager;
    private LockScreenView lockScreenView;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.txt_lock_screen_weather))
                .setSmallIcon(R.drawable.ic_lock_screen_notification);
        // Channels exist only from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again keeps the settings the user gave it.
            String channelId = "CHANNEL_ID_LOCK_SCREEN";
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    getString(R.string.txt_lock_screen_weather), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        }
        // Started with startForegroundService from Android O on, so it must enter the foreground.
        startForeground(1102, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This relies on the shared SDK instance that WeatherApp initialises.
        List<Address> addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        // With no saved address, nothing is drawn and the foreground service ends at once.
        if (addresses.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The window is added only once. Later starts only refresh the weather it shows.
        if (lockScreenView == null) {
            lockScreenView = new LockScreenView(this, view -> stopSelf());
            // Overlay windows have their own type from Android O on.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_SHOW_WHEN_LOCKED shows the view above the keyguard. addView needs the
            // draw-over-other-apps permission.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.OPAQUE);
            windowManager.addView(lockScreenView, params);
        }
        lockScreenView.showWeather(addresses.get(0));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A start that found no address never added the view, so there is nothing to remove.
        if (lockScreenView != null) {
            windowManager.removeView(lockScreenView);
            lockScreenView = null;
        }
    }
}
