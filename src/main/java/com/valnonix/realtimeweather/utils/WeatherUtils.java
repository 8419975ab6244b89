package com.valnonix.realtimeweather.utils;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.WeatherApp;
import com.valnonix.realtimeweather.models.Precipitation;
import com.valnonix.realtimeweather.models.Pressure;
import com.valnonix.realtimeweather.models.WindSpeed;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.receivers.LockScreenReceiver;
import com.valnonix.realtimeweather.services.LockScreenService;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Weather values in the user's units and words, and the widget, intent and dialog helpers around
 * them. The SDK gives temperatures in °F, wind speeds in mph, precipitation intensities in in/h,
 * pressures in hPa, fractions from 0 to 1 and times in epoch seconds.
 */
public class WeatherUtils {

    /**
     * The receiver registered last, so the next registration can unregister it.
     */
    private static BroadcastReceiver lockScreenReceiver;

    /**
     * Two providers per size, normal and transparent: 16 in all.
     */
    private static final String[] WIDGET_SIZES = {"4x1", "4x2", "4x3", "4x4", "5x1", "5x2", "5x3", "5x4"};

    /**
     * Summaries the SDK sends, in lower case, and their texts.
     */
    private static final String[] SUMMARIES = {"clear", "partly cloudy", "mostly cloudy", "overcast",
            "foggy", "windy", "light rain", "rain", "heavy rain", "light snow", "snow", "heavy snow",
            "light sleet", "sleet", "heavy sleet"};
    /**
     * Parallel to SUMMARIES: same length and order, SUMMARY_TEXTS[i] being the text of
     * SUMMARIES[i].
     */
    private static final int[] SUMMARY_TEXTS = {R.string.weather_clear, R.string.weather_partly_cloudy,
            R.string.weather_mostly_cloudy, R.string.weather_overcast, R.string.weather_foggy,
            R.string.weather_windy, R.string.weather_light_rain, R.string.weather_rain,
            R.string.weather_heavy_rain, R.string.weather_light_snow, R.string.weather_snow,
            R.string.weather_heavy_snow, R.string.weather_light_sleet, R.string.weather_sleet,
            R.string.weather_heavy_sleet};

    /**
     * From new moon (phase 0) through full moon (0.5) and back, in eighths.
     */
    private static final int[] MOON_PHASE_TEXTS = {R.string.moon_new, R.string.moon_waxing_crescent,
            R.string.moon_first_quarter, R.string.moon_waxing_gibbous, R.string.moon_full,
            R.string.moon_waning_gibbous, R.string.moon_last_quarter, R.string.moon_waning_crescent};
    /**
     * Parallel to MOON_PHASE_TEXTS, in the same order.
     */
    private static final int[] MOON_PHASE_ICONS = {R.drawable.ic_moon_new, R.drawable.ic_moon_waxing_crescent,
            R.drawable.ic_moon_first_quarter, R.drawable.ic_moon_waxing_gibbous, R.drawable.ic_moon_full,
            R.drawable.ic_moon_waning_gibbous, R.drawable.ic_moon_last_quarter, R.drawable.ic_moon_waning_crescent};

    /**
     * Clockwise from north, 45° apart.
     */
    private static final int[] WIND_DIRECTIONS = {R.string.wind_n, R.string.wind_ne, R.string.wind_e,
            R.string.wind_se, R.string.wind_s, R.string.wind_sw, R.string.wind_w, R.string.wind_nw};

    /**
     * One name per constant, in ordinal order.
     */
    private static final int[] WIND_SPEED_NAMES = {R.string.unit_mph, R.string.unit_kmh, R.string.unit_ms,
            R.string.unit_knots, R.string.unit_fts};
    /**
     * Also in ordinal order, as are PRECIPITATION_NAMES.
     */
    private static final int[] PRESSURE_NAMES = {R.string.unit_mmhg, R.string.unit_inhg, R.string.unit_hpa,
            R.string.unit_mbar};
    private static final int[] PRECIPITATION_NAMES = {R.string.unit_mm, R.string.unit_in};

    private static ProgressDialog progressDialog;

    public static String getWindSpeedName(Context context, WindSpeed windSpeed) {
        // Reordering the enum's constants means reordering this array too.
        return context.getString(WIND_SPEED_NAMES[windSpeed.ordinal()]);
    }

    public static String getPressureName(Context context, Pressure pressure) {
        return context.getString(PRESSURE_NAMES[pressure.ordinal()]);
    }

    public static String getPrecipitationName(Context context, Precipitation precipitation) {
        return context.getString(PRECIPITATION_NAMES[precipitation.ordinal()]);
    }

    public static double toCelsius(double fahrenheit) {
        // E.g. 212 gives 100 and 71.6 gives 22.
        return (fahrenheit - 32) * 5 / 9;
    }

    /**
     * The rounded number only, in °F or °C as the user chose; the caller shows the unit.
     */
    public static String formatTemperature(double fahrenheit) {
        boolean isFahrenheit = AppPreferences.getInstance().isFahrenheit();
        // Math.round rounds halves up: 72.5 gives "73", -0.5 gives "0".
        return String.valueOf(Math.round(isFahrenheit ? fahrenheit : toCelsius(fahrenheit)));
    }

    /**
     * With the unit, e.g. "22°C".
     */
    public static String formatTemperature(Context context, double fahrenheit) {
        boolean isFahrenheit = new AppPreferences(context).isFahrenheit();
        // E.g. 71.6 in Celsius gives "22°C".
        return Math.round(isFahrenheit ? fahrenheit : toCelsius(fahrenheit)) + (isFahrenheit ? "°F" : "°C");
    }

    public static String formatApparentTemperature(double fahrenheit) {
        return formatTemperature(WeatherApp.getContext(), fahrenheit);
    }

    public static String formatDewPoint(double fahrenheit) {
        return formatTemperature(WeatherApp.getContext(), fahrenheit);
    }

    /**
     * With one decimal at most, e.g. 10 mph gives "16.1 km/h".
     */
    public static String formatWindSpeed(Context context, double mph) {
        // valueOf throws IllegalArgumentException when the saved name is not a WindSpeed constant.
        WindSpeed unit = WindSpeed.valueOf(new AppPreferences(context).getWindMetric());
        // A unit with no case below keeps the mph value.
        double speed = mph;
        switch (unit) {
            // 1 mph is exactly 1.609344 km/h and 0.44704 m/s; 10 mph gives 4.4704, shown as "4.5
            // m/s".
            case Kmh:
                speed = mph * 1.609344;
                break;
            case Ms:
                speed = mph * 0.44704;
                break;
            case Knot:
                speed = mph * 0.868976;
                break;
            case Fts:
                speed = mph * 1.466667;
                break;
        }
        // DecimalFormat follows the default locale, so the separator may be a comma, and rounds
        // halves to even: 0.25 gives "0.2", 16.0 gives "16".
        return new DecimalFormat("#0.#").format(speed) + " " + getWindSpeedName(context, unit);
    }

    /**
     * inHg with two decimals, the other units rounded, e.g. 1013.25 hPa gives "29.92 inHg" or
     * "760 mmHg".
     */
    public static String formatPressure(Context context, double hPa) {
        Pressure unit = Pressure.valueOf(new AppPreferences(context).getPressureMetric());
        // hPa and mbar are the same size, so both keep the value.
        double pressure = hPa;
        if (unit == Pressure.mmHg) {
            pressure = hPa * 0.750062;
        } else if (unit == Pressure.inHg) {
            pressure = hPa * 0.02953;
        }
        return new DecimalFormat(unit == Pressure.inHg ? "#0.00" : "#0").format(pressure) + " " + getPressureName(context, unit);
    }

    /**
     * Per hour, with the caller's number format, e.g. 0.1 in/h gives "2.54 mm/h".
     */
    public static String formatPrecipIntensity(Context context, double inchesPerHour, DecimalFormat format) {
        Precipitation unit = Precipitation.valueOf(new AppPreferences(context).getPrecipitationUnit());
        // 25.4 mm per inch exactly; the inch unit keeps the value.
        double intensity = unit == Precipitation.mm ? inchesPerHour * 25.4 : inchesPerHour;
        return format.format(intensity) + " " + getPrecipitationName(context, unit) + "/h";
    }

    /**
     * A fraction as a rounded percent after a space, e.g. 0.456 gives " 46%".
     */
    public static String formatProbability(double fraction) {
        return " " + Math.round(fraction * 100) + "%";
    }

    /**
     * "snow" and "sleet" have their own word; any other type, or none, reads as rain.
     */
    public static String getPrecipTypeText(Context context, String precipType) {
        // Literal first, so a null type does not throw and reads as rain.
        if ("snow".equals(precipType)) {
            return context.getString(R.string.weather_snow);
        }
        if ("sleet".equals(precipType)) {
            return context.getString(R.string.weather_sleet);
        }
        return context.getString(R.string.weather_rain);
    }

    /**
     * Below 3 low, below 6 moderate, below 8 high, below 11 very high, then extreme.
     */
    public static String getUvIndexLevel(Context context, double uvIndex) {
        // Each bound belongs to the higher level: 3 is moderate, 2.99 low.
        if (uvIndex < 3) {
            return context.getString(R.string.uv_low);
        }
        if (uvIndex < 6) {
            return context.getString(R.string.uv_moderate);
        }
        if (uvIndex < 8) {
            return context.getString(R.string.uv_high);
        }
        if (uvIndex < 11) {
            return context.getString(R.string.uv_very_high);
        }
        return context.getString(R.string.uv_extreme);
    }

    /**
     * The whole number and its level, e.g. 5.8 gives "5 (Moderate)".
     */
    public static String formatUvIndex(Context context, double uvIndex) {
        // The cast truncates toward zero, 5.8 to 5; the level uses the full value.
        return (int) uvIndex + " (" + getUvIndexLevel(context, uvIndex) + ")";
    }

    /**
     * The day name of a time in seconds in the given zone, e.g. "Monday".
     */
    public static String formatDay(long timeSeconds, String timeZone, Context context) {
        // The offset is taken at that moment, so daylight time fits the day shown; an unknown zone
        // counts as GMT.
        return DateFormatter.formatTime(timeSeconds * 1000L, TimeZone.getTimeZone(timeZone).getOffset(timeSeconds * 1000L), "EEEE");
    }

    /**
     * The user's date in the device zone.
     */
    public static String formatDate(Context context, long millis) {
        return DateFormatter.formatDate(context, millis, TimeZone.getDefault().getID());
    }

    /**
     * The nearest of eight compass points for the bearing the wind comes from, 0° being north,
     * e.g. 100° gives "E".
     */
    public static String getWindDirection(double bearing, Context context) {
        // (int) applies before %: 350° gives round(7.78) = 8, then 0, north; -30° gives -1, which
        // becomes 7, NW.
        int index = (int) Math.round(bearing / 45) % 8;
        return context.getString(WIND_DIRECTIONS[index < 0 ? index + 8 : index]);
    }

    private static int getMoonPhaseIndex(double phase) {
        // 0.5 gives 4, full; 0.95 gives 8, back to new moon at 0. A phase that rounds below 0
        // gives a negative index, which throws in the callers.
        return (int) Math.round(phase * 8) % 8;
    }

    public static String getMoonPhaseText(double phase, Context context) {
        return context.getString(MOON_PHASE_TEXTS[getMoonPhaseIndex(phase)]);
    }

    public static int getMoonPhaseIcon(double phase) {
        return MOON_PHASE_ICONS[getMoonPhaseIndex(phase)];
    }

    /**
     * The app's text for a summary the SDK sends, e.g. "Partly Cloudy"; other summaries are
     * returned as they are, and null as "".
     */
    public static String translateSummary(String summary, Context context) {
        if (summary == null) {
            return "";
        }
        for (int i = 0; i < SUMMARIES.length; i++) {
            // Trimmed and lower-cased with Locale.US, so " Partly Cloudy" matches whatever the
            // device language.
            if (SUMMARIES[i].equals(summary.trim().toLowerCase(Locale.US))) {
                return context.getString(SUMMARY_TEXTS[i]);
            }
        }
        // Unmatched summaries keep their own spaces and case.
        return summary;
    }

    /**
     * The icon for the SDK's icon name (clear-day, clear-night, rain, snow, sleet, wind, fog,
     * cloudy, partly-cloudy-day, partly-cloudy-night). For another name the summary picks it,
     * and ic_cloudy_max is shown when neither tells.
     */
    public static int getIconResource(String icon, String summary) {
        String key = icon == null ? "" : icon;
        // matches needs the whole name, so e.g. "light-rain" falls to the summary.
        if (!key.matches("clear-day|clear-night|rain|snow|sleet|wind|fog|cloudy|partly-cloudy-day|partly-cloudy-night")) {
            String text = summary == null ? "" : summary.toLowerCase(Locale.US);
            // Checked in this order, so "Rain and Snow" gives rain and "Partly Cloudy" the day
            // icon; the summary never yields a night icon.
            if (text.contains("rain")) {
                key = "rain";
            } else if (text.contains("snow")) {
                key = "snow";
            } else if (text.contains("sleet")) {
                key = "sleet";
            } else if (text.contains("fog")) {
                key = "fog";
            } else if (text.contains("wind")) {
                key = "wind";
            } else if (text.contains("partly")) {
                key = "partly-cloudy-day";
            } else if (text.contains("cloud") || text.contains("overcast")) {
                key = "cloudy";
            } else if (text.contains("clear")) {
                key = "clear-day";
            }
        }
        switch (key) {
            case "clear-day":
                return R.drawable.ic_weather_clear_day;
            case "clear-night":
                return R.drawable.ic_weather_clear_night;
            case "rain":
                return R.drawable.ic_weather_rain;
            case "snow":
                return R.drawable.ic_weather_snow;
            case "sleet":
                return R.drawable.ic_weather_sleet;
            case "wind":
                return R.drawable.ic_weather_wind;
            case "fog":
                return R.drawable.ic_weather_fog;
            case "cloudy":
                return R.drawable.ic_weather_cloudy;
            case "partly-cloudy-day":
                return R.drawable.ic_weather_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_weather_partly_cloudy_night;
        }
        // Reached when neither icon nor summary gave a known name.
        return R.drawable.ic_cloudy_max;
    }

    /**
     * The zone's offset from UTC in milliseconds at the present moment, daylight time included.
     */
    public static int getTimezoneOffset(String timeZoneId) {
        // An unknown id reads as GMT and gives 0.
        return TimeZone.getTimeZone(timeZoneId).getOffset(System.currentTimeMillis());
    }

    private static ComponentName[] getWidgetProviders(Context context) {
        // Even slots hold the normal provider of a size, odd ones the transparent one. The class
        // names are plain strings, so moving or renaming a provider class does not update them.
        ComponentName[] providers = new ComponentName[WIDGET_SIZES.length * 2];
        for (int i = 0; i < WIDGET_SIZES.length; i++) {
            providers[2 * i] = new ComponentName(context,
                    "com.valnonix.realtimeweather.ui.widgets.WidgetProvider_" + WIDGET_SIZES[i]);
            providers[2 * i + 1] = new ComponentName(context,
                    "com.valnonix.realtimeweather.ui.widgets.transparent.WidgetTransparentProvider_" + WIDGET_SIZES[i]);
        }
        return providers;
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to each of the 16 widget providers that has widgets placed,
     * with all of its widget ids.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (ComponentName provider : getWidgetProviders(context)) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // An explicit component, so only this provider receives it.
                updateIntent.setComponent(provider);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(updateIntent);
            }
        }
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE for one widget to its provider; an unknown id sends nothing.
     */
    public static void updateWidget(Context context, int appWidgetId) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        if (info == null) {
            return;
        }
        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.setComponent(info.provider);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        context.sendBroadcast(updateIntent);
    }

    public static boolean hasActiveWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (ComponentName provider : getWidgetProviders(context)) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the widget's hourly and daily lists load their rows again.
     */
    public static void notifyWidgetDataChanged(Context context, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Each list's RemoteViewsFactory gets onDataSetChanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_hourly_list);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_daily_list);
    }

    /**
     * Power saving exists from Android 5.0 on; before that this is always false.
     */
    public static boolean isPowerSaveModeOn(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isPowerSaveMode();
    }

    /**
     * Opens the calendar at the present day; started from widgets, so in a new task.
     */
    public static void openCalendar(Context context) {
        // Without a calendar app startActivity throws ActivityNotFoundException to the caller; the
        // same holds for openAlarm.
        Intent intent = new Intent(Intent.ACTION_VIEW, CalendarContract.CONTENT_URI.buildUpon()
                .appendPath("time").appendPath(String.valueOf(System.currentTimeMillis())).build());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the alarm list of the clock app in a new task.
     */
    public static void openAlarm(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Registers the receiver that starts the lock screen on screen events; screen on and off
     * reach only receivers registered at run time.
     */
    public static void registerLockScreenReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // User present too, i.e. unlocking.
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerLockScreenReceiver(context, new LockScreenReceiver(), intentFilter);
    }

    /**
     * Registers the receiver on the application context in place of the one registered before,
     * so at most one is registered.
     */
    public static void registerLockScreenReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Unregistering must use the context that registered, hence the application context for
        // both.
        Context appContext = context.getApplicationContext();
        // The field is switched before unregistering, so it always names the latest receiver.
        BroadcastReceiver previous = lockScreenReceiver;
        lockScreenReceiver = receiver;
        if (previous != null) {
            // A receiver that is no longer registered throws IllegalArgumentException; it is only
            // logged.
            try {
                appContext.unregisterReceiver(previous);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        appContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * Stops the lock-screen weather; its service takes the view off the screen.
     */
    public static void stopLockScreen(Context context) {
        context.stopService(new Intent(context, LockScreenService.class));
    }

    public static void showToast(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows one progress dialog at a time; dismissProgress closes it.
     */
    public static void showProgress(Context context, String message) {
        dismissProgress();
        // Needs an activity context, as a dialog cannot be shown from the application context.
        // true makes it indeterminate.
        progressDialog = ProgressDialog.show(context, null, message, true);
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so no stale dialog is kept.
        progressDialog = null;
    }

    public static boolean isEmpty(List<?> list) {
        // null counts as empty.
        return list == null || list.isEmpty();
    }

    public static boolean isVisible(View view) {
        // A null view counts as not visible, as do INVISIBLE and GONE.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
