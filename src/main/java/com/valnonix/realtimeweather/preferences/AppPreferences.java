package com.valnonix.realtimeweather.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valnonix.realtimeweather.WeatherApp;
import com.valnonix.realtimeweather.models.Precipitation;
import com.valnonix.realtimeweather.models.Pressure;
import com.valnonix.realtimeweather.models.WindSpeed;
import com.valnonix.realtimeweather.radar.WebRadarOverlay;
import com.valnonix.realtimeweather.util.CountryCodes;

import java.util.Arrays;
import java.util.Locale;

/**
 * The user's settings, kept in the default SharedPreferences. Units are stored as the names of the
 * WindSpeed, Pressure and Precipitation constants. Unless the user chose otherwise, temperatures are
 * in °F and precipitation in inches where the device country is in CountryCodes.countryCodes, wind
 * is in mph where it is in CountryCodes.countryCodesAlt, pressure is in inHg, the clock has 24
 * hours, the drawer's switches are off and GPS use is on.
 */
public class AppPreferences {

    /**
     * These strings are the stored keys. Renaming one loses the value users saved under it.
     */
    private static final String KEY_FAHRENHEIT = "com.mobiweatherteam.weatherreport.radar.widget.FAHRENHEIT";
    private static final String KEY_WIND_SPEED = "com.mobiweatherteam.weatherreport.radar.widget.WIND_SPEED";
    private static final String KEY_PRESSURE = "com.mobiweatherteam.weatherreport.radar.widget.PRESSURE";
    private static final String KEY_PRECIPITATION = "com.mobiweatherteam.weatherreport.radar.widget.PRECIPITATION";
    private static final String KEY_12_HOUR = "com.mobiweatherteam.weatherreport.radar.widget.12_HOUR";
    private static final String KEY_DATE_FORMAT = "com.mobiweatherteam.weatherreport.radar.widget.DATE_FORMAT";
    private static final String KEY_RADAR_TYPE = "com.mobiweatherteam.weatherreport.radar.widget.RADAR_TYPE";
    private static final String KEY_WIDE_HOURLY = "com.mobiweatherteam.weatherreport.radar.widget.WIDE_HOURLY";
    private static final String KEY_DARK_BACKGROUND = "com.mobiweatherteam.weatherreport.radar.widget.DARK_BACKGROUND";
    private static final String KEY_ONGOING_NOTIFICATION = "com.mobiweatherteam.weatherreport.radar.widget.ONGOING_NOTIFICATION";
    private static final String KEY_DAILY_NOTIFICATION = "com.mobiweatherteam.weatherreport.radar.widget.DAILY_NOTIFICATION";
    private static final String KEY_LOCK_SCREEN = "com.mobiweatherteam.weatherreport.radar.widget.LOCK_SCREEN";
    private static final String KEY_USING_GPS = "com.mobiweatherteam.weatherreport.radar.widget.USING_GPS";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Holding the application context keeps no activity alive through this object.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * The settings of the application context. The SharedPreferences behind it are cached by the
     * system, so each call only wraps them.
     */
    public static AppPreferences getInstance() {
        return new AppPreferences(WeatherApp.getContext());
    }

    private static boolean isDeviceCountryIn(String[] countryCodes) {
        // The default locale is read on every call, so a locale change moves the default of any
        // unit the user has not set.
        return Arrays.asList(countryCodes).contains(Locale.getDefault().getCountry());
    }

    public boolean isFahrenheit() {
        // The country only decides while nothing is stored. Once the user sets a value, that value
        // wins.
        return preferences.getBoolean(KEY_FAHRENHEIT, isDeviceCountryIn(CountryCodes.countryCodes));
    }

    public void setFahrenheit(boolean fahrenheit) {
        preferences.edit().putBoolean(KEY_FAHRENHEIT, fahrenheit).apply();
    }

    /**
     * True when temperatures are shown in °C.
     */
    public boolean isMetricUnits() {
        return !isFahrenheit();
    }

    /**
     * The name of a WindSpeed constant, e.g. "Kmh".
     */
    public String getWindMetric() {
        String defaultUnit = isDeviceCountryIn(CountryCodes.countryCodesAlt) ? WindSpeed.Mph.toString() : WindSpeed.Kmh.toString();
        // The stored string is returned as it was saved. Callers turn it into a WindSpeed
        // constant.
        return preferences.getString(KEY_WIND_SPEED, defaultUnit);
    }

    public void setWindMetric(String windSpeed) {
        preferences.edit().putString(KEY_WIND_SPEED, windSpeed).apply();
    }

    /**
     * The name of a Pressure constant, e.g. "hPa".
     */
    public String getPressureMetric() {
        // Pressure defaults to inHg in every country.
        return preferences.getString(KEY_PRESSURE, Pressure.inHg.toString());
    }

    public void setPressureMetric(String pressure) {
        preferences.edit().putString(KEY_PRESSURE, pressure).apply();
    }

    /**
     * The name of a Precipitation constant, "mm" or "in".
     */
    public String getPrecipitationUnit() {
        String defaultUnit = isDeviceCountryIn(CountryCodes.countryCodes) ? Precipitation.in.toString() : Precipitation.mm.toString();
        // The stored name is returned as saved, so it must match a Precipitation constant for
        // callers that convert it.
        return preferences.getString(KEY_PRECIPITATION, defaultUnit);
    }

    public void setPrecipitationUnit(String precipitation) {
        preferences.edit().putString(KEY_PRECIPITATION, precipitation).apply();
    }

    public boolean is12HourFormat() {
        return preferences.getBoolean(KEY_12_HOUR, false);
    }

    public void set12HourFormat(boolean twelveHour) {
        preferences.edit().putBoolean(KEY_12_HOUR, twelveHour).apply();
    }

    /**
     * The SimpleDateFormat pattern for dates, or defaultPattern when none is stored.
     */
    public String getDateFormat(String defaultPattern) {
        // The caller supplies the fallback pattern, so different screens can have different
        // defaults.
        return preferences.getString(KEY_DATE_FORMAT, defaultPattern);
    }

    /**
     * The name of the saved WebRadarOverlay.OverlayType.
     */
    public String getRadarType() {
        // An unset value falls back to WebRadarOverlay.defaultLayer.
        return preferences.getString(KEY_RADAR_TYPE, WebRadarOverlay.defaultLayer);
    }

    public void setRadarType(String radarType) {
        preferences.edit().putString(KEY_RADAR_TYPE, radarType).apply();
    }

    public boolean isWideHourlyLayout() {
        // The wide layout is the default.
        return preferences.getBoolean(KEY_WIDE_HOURLY, true);
    }

    public boolean isDarkBackgroundEnabled() {
        return preferences.getBoolean(KEY_DARK_BACKGROUND, false);
    }

    public void setDarkBackgroundEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_DARK_BACKGROUND, enabled).apply();
    }

    public boolean isOngoingNotificationEnabled() {
        return preferences.getBoolean(KEY_ONGOING_NOTIFICATION, false);
    }

    public void setOngoingNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ONGOING_NOTIFICATION, enabled).apply();
    }

    public boolean isDailyNotificationEnabled() {
        return preferences.getBoolean(KEY_DAILY_NOTIFICATION, false);
    }

    public void setDailyNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_DAILY_NOTIFICATION, enabled).apply();
    }

    public boolean isLockScreenEnabled() {
        return preferences.getBoolean(KEY_LOCK_SCREEN, false);
    }

    public void setLockScreenEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_LOCK_SCREEN, enabled).apply();
    }

    public boolean isUsingGpsEnabled() {
        // GPS use is on unless the user turned it off.
        return preferences.getBoolean(KEY_USING_GPS, true);
    }
}
