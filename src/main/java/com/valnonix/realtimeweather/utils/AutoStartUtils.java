package com.valnonix.realtimeweather.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.DebugLogger;
import com.utils.PreferenceHelper;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.Locale;

/**
 * Some makers stop apps from starting in the background until the user allows it in the maker's
 * own auto-start screen. Elsewhere nothing is needed.
 */
public class AutoStartUtils {

    private static final String KEY_PROMPT_DISMISSED = "AUTO_START_PROMPT_DISMISSED";

    /**
     * Maker (Build.MANUFACTURER, lower case), package and activity of each known auto-start
     * screen.
     */
    private static final String[][] AUTO_START_SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"}
    };

    /**
     * True when the device's maker has an auto-start screen and it is installed.
     */
    public static boolean isAutoStartManagerNeeded(Context context) {
        // Asks the package manager on each call.
        return getAutoStartIntent(context) != null;
    }

    /**
     * True once the user has gone through the auto-start dialog.
     */
    public static boolean isAutoStartPromptDismissed(Context context) {
        // False until the dialog's button has been pressed.
        return PreferenceHelper.get(context, KEY_PROMPT_DISMISSED, false);
    }

    /**
     * The button opens the auto-start screen (for result 1112 when the context is an activity),
     * marks the prompt dismissed and then runs the callback.
     */
    public static void showAutoStartDialog(final Context context, final MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .title(R.string.auto_start_title)
                .content(R.string.auto_start_message)
                .positiveText(R.string.auto_start_open_settings)
                .onPositive((dialog, which) -> {
                    // Saved first, so the prompt counts as dismissed even when the screen fails to
                    // open; the callback runs in any case.
                    PreferenceHelper.put(context, KEY_PROMPT_DISMISSED, true);
                    openAutoStartSettings(context);
                    callback.onClick(dialog, which);
                })
                .show();
    }

    private static void openAutoStartSettings(Context context) {
        Intent intent = getAutoStartIntent(context);
        if (intent == null) {
            return;
        }
        // The screen belongs to another app, which may refuse to be started.
        try {
            // 1112 comes back only in that activity's onActivityResult.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1112);
            } else {
                // A start from outside an activity needs a new task, or Android throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // E.g. a screen that is not exported throws SecurityException; it is logged and
            // nothing opens.
            DebugLogger.logException(e);
        }
    }

    private static Intent getAutoStartIntent(Context context) {
        // Locale.ROOT keeps the lower-casing free of the device language, e.g. Turkish, where
        // "XIAOMI" would lower to a dotless i.
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String[] screen : AUTO_START_SCREENS) {
            // Huawei and Honor share one screen. A maker whose screen is not installed gets null.
            if (maker.equals(screen[0])) {
                Intent intent = new Intent().setComponent(new ComponentName(screen[1], screen[2]));
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    return intent;
                }
            }
        }
        return null;
    }
}
