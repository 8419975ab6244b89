/*
 * Starts the lock screen service when the screen turns on or off, but only through an audio focus
 * request on the voice call stream, so the grant result and the focus listener decide when it
 * starts. The listener sits in a static field shared by every instance, which lets a later
 * broadcast, or turning the feature off, abandon the focus an earlier instance took. A transient
 * loss is checked 100 ms later and stops the lock screen if the phone is ringing or in a call.
 */
package com.valnonix.realtimeweather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.DebugLogger;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.services.LockScreenService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LockScreenReceiver extends BroadcastReceiver {

    /**
     * requestAudioFocus and its delayed check read this, so it must be set first, as onReceive
     * does before calling it.
     */
    private AudioManager mAudioManager;
    // The listener that holds the focus now; given up before the next request or once turned off.
    private static AudioManager.OnAudioFocusChangeListener audioFocusListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // User-present and every other action return here, so only screen on and off reach the
        // focus request.
        if (null == intent ||
                (!TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)
                        && !TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF))) {
            return;
        }

        AppPreferences settings = new AppPreferences(context);
        if (!settings.isLockScreenEnabled()) {
            WeatherUtils.stopLockScreen(context);
            // A fresh AudioManager is fetched here because mAudioManager may not be set yet in
            // this instance.
            if (null != audioFocusListener) {
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
                audioFocusListener = null;
            }
            return;
        }

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        requestAudioFocus(context);
    }

    /**
     * Android O and later need startForegroundService for this start; any exception is logged and
     * swallowed so a focus callback never throws.
     */
    private void startLockScreenService(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(new Intent(context, LockScreenService.class));
            } else {
                context.startForegroundService(new Intent(context, LockScreenService.class));
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    public void requestAudioFocus(Context context) {
        // A full loss, a duckable loss or a regain restarts the service, while a transient loss
        // only schedules the mode check.
        AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = (focusChange) -> {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                startLockScreenService(context);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // A single-use executor runs the check once; shutdown right after scheduling still
                // lets the delayed task run, since shutdown only refuses new tasks.
                ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
                executorService.schedule(() -> {
                    DebugLogger.debug("onAudioFocusChange defer mode = " + mAudioManager.getMode());
                    // The mode is read after the 100 ms delay, not when the change arrives; only
                    // ringtone and in-call modes stop the lock screen, any other mode leaves it
                    // alone.
                    switch (mAudioManager.getMode()) {
                        case AudioManager.MODE_RINGTONE:
                        case AudioManager.MODE_IN_CALL:
                            WeatherUtils.stopLockScreen(context);
                            break;
                    }
                }, 100, TimeUnit.MILLISECONDS);
                executorService.shutdown();

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                DebugLogger.debug("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                startLockScreenService(context);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                startLockScreenService(context);
            }
        };

        // The service starts once the focus is granted, which it is not during a call, and again
        // when a focus change reaches the listener. Other playback only ducks while it is held.
        if (null != audioFocusListener) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
        }
        // Stored before the request so onReceive can abandon it later even when the request is not
        // granted.
        audioFocusListener = audioFocusChangeListener;
        int focusRequestType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        // Any result other than granted starts nothing here.
        if (mAudioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL, focusRequestType) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startLockScreenService(context);
        }
    }


}
