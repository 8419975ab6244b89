/*
 * Builds and shows three full-width dialogs with no title: current conditions, current weather
 * detail, and a detail for either one day or one hour. Each dialog's layout is inflated on the
 * first call, kept in fields, and refilled on every later call. Before the cached view goes into a
 * new Dialog, it is detached from any earlier parent. Values come from the weather SDK models and
 * are formatted through WeatherUtils, DateFormatter and AppPreferences, which supply the unit and
 * 12/24-hour settings. Model times are multiplied by 1000 to get milliseconds and are formatted
 * with the location's offset.
 */
package com.valnonix.realtimeweather.ui.home.tabhourly;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.DebugLogger;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.text.DecimalFormat;

/**
 * One instance holds all three cached layouts. They are bound to the Context of the first call
 * that inflates them, and calling a show method again moves the same view into the newly created
 * dialog.
 */
public class HourlyDetailDialog {
    /**
     * Child views of hourItemView, used by showHourDetailDialog. They stay null until that
     * method's first call.
     */
    private TextView hourHumidityText;
    private TextView hourChanceOfRainText;
    private TextView hourPrecipitationText;
    private TextView hourWindSpeedText;
    private TextView hourApparentTemperatureText;
    private TextView hourDewPointText;
    private TextView hourCloudCoverText;
    private TextView hourPressureText;
    /**
     * Root of the day/hour layout. A null value here is the only check for whether the child
     * lookups have run.
     */
    private View hourItemView;
    private TextView hourTimeText;
    private TextView hourDateText;
    private ImageView hourIcon;
    private TextView hourTemperatureText;
    private TextView hourMinTemperatureText;
    private TextView hourMaxTemperatureText;
    private TextView hourWindDirectionText;
    private TextView hourSummaryText;
    private TextView hourOzoneText;
    private TextView hourDayText;
    private TextView hourTypeTemperatureText;
    private LinearLayout hourTemperatureLayout;
    private LinearLayout hourMinMaxTemperatureLayout;
    private TextView hourUvIndexText;
    private TextView hourMoonPhaseText;
    private View hourCloseButton;

    // currently dialog
    private View currentlyView;
    /**
     * Child views of currentlyView, looked up once together with it.
     */
    private TextView currentlyDateText;
    private TextView currentlyHourText;
    private TextView currentlyTemperatureText;
    private TextView currentlyTypeTemperatureText;
    private TextView currentlyMaxTemperatureText;
    private TextView currentlyMinTemperatureText;
    private TextView currentlyWindText;
    private TextView currentlyRainProbabilityText;
    private TextView currentlySummaryText;
    private ImageView currentlySummaryIcon;
    private ImageView currentlyCloseButton;

    // weather detail
    private View weatherDetailView;
    /**
     * Child views of weatherDetailView, looked up once together with it.
     */
    private TextView weatherHumidityText;
    private TextView weatherChanceOfRainText;
    private TextView weatherPrecipitationText;
    private TextView weatherApparentTemperatureText;
    private TextView weatherSunriseText;
    private TextView weatherDewPointText;
    private TextView weatherCloudCoverText;
    private TextView weatherUvIndexText;
    private TextView weatherPressureText;
    private TextView weatherSunsetText;
    private TextView weatherMoonPhaseText;
    private ImageView weatherIcon;
    private ImageView weatherMoonPhaseIcon;
    private ImageView weatherCloseButton;

    /**
     * Max and min temperatures come from today, while the other values come from currently.
     */
    public void showCurrentlyDialog(Context context, Currently currently, int offset, DataDay today) {
        // Inflate and look up the children only once. Later calls reuse these views, so anything
        // not written again below keeps the value from the previous call.
        if (currentlyView == null) {
            // Inflated with no parent so the view can later be attached to whichever Dialog this
            // call creates.
            currentlyView = LayoutInflater.from(context).inflate(R.layout.dialog_detail_currently, null);
            currentlyDateText = currentlyView.findViewById(R.id.tvDate);
            currentlyHourText = currentlyView.findViewById(R.id.tvHour);
            currentlyTemperatureText = currentlyView.findViewById(R.id.tvTemperature);
            currentlyTypeTemperatureText = currentlyView.findViewById(R.id.tvTypeTemperature);
            currentlyMaxTemperatureText = currentlyView.findViewById(R.id.tvMaxTemperature);
            currentlyMinTemperatureText = currentlyView.findViewById(R.id.tvMinTemperature);
            currentlyRainProbabilityText = currentlyView.findViewById(R.id.tv_rain_probability);
            currentlyWindText = currentlyView.findViewById(R.id.tvWind);
            currentlySummaryText = currentlyView.findViewById(R.id.tvSummary);
            currentlySummaryIcon = currentlyView.findViewById(R.id.iv_summary);
            currentlyCloseButton = currentlyView.findViewById(R.id.iv_close_dialog);
        }
        // An exception anywhere below is logged and the rest of the method is skipped, so a
        // failure before show() leaves no dialog.
        try {
            // A view can have only one parent, and setContentView throws if it already has one.
            // Clearing the earlier dialog's content frame releases the cached view.
            if (currentlyView.getParent() != null) {
                ((ViewGroup) currentlyView.getParent()).removeAllViews();
            }
            int iconResource = WeatherUtils.getIconResource(currently.getIcon(), currently.getSummary());
            currentlySummaryIcon.setImageResource(iconResource);
            // The model time is multiplied by 1000 to give milliseconds, e.g. 1,600,000,000
            // becomes 1,600,000,000,000, and is then formatted with the location's offset.
            currentlyDateText.setText(DateFormatter.formatDate(context,currently.getTime() * 1000L, offset));
            // The hour comes from the device clock at this moment, not from currently.getTime().
            // It is shown in the location's offset, using "hh:mm a" under the 12-hour setting and
            // "HH:mm" otherwise.
            currentlyHourText.setText(DateFormatter.formatTime(System.currentTimeMillis(), offset,
                    AppPreferences.getInstance().is12HourFormat() ? "hh:mm a" : "HH:mm"));
            currentlySummaryText.setText(WeatherUtils.translateSummary(currently.getSummary(), context));
            currentlyMaxTemperatureText.setText(WeatherUtils.formatTemperature(today.getTemperatureMax()));
            currentlyTemperatureText.setText(WeatherUtils.formatTemperature(currently.getTemperature()));
            currentlyMinTemperatureText.setText(WeatherUtils.formatTemperature(today.getTemperatureMin()));
            // Only the unit letter depends on the setting here; the numbers are formatted by
            // WeatherUtils.
            if (AppPreferences.getInstance().isFahrenheit()) {
                currentlyTypeTemperatureText.setText("F");
            } else {
                currentlyTypeTemperatureText.setText("C");
            }
            // The text is the precipitation type in parentheses followed directly by the formatted
            // probability.
            String percentRain = "(" + WeatherUtils.getPrecipTypeText(context, currently.getPrecipType()) + ")"
                    + WeatherUtils.formatProbability(currently.getPrecipProbability());
            currentlyRainProbabilityText.setText(percentRain);
            currentlyWindText.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), context));
            // The wind speed follows the wind direction set just above, in the same view, as the
            // Now tab shows both.
            currentlyWindText.append(" " + WeatherUtils.formatWindSpeed(context, currently.getWindSpeed()));
            // A new Dialog is created on every call while its content view is reused.
            final Dialog dialog = new Dialog(context);
            // The no-title feature has to be requested before setContentView adds content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(currentlyView);
            dialog.show();
            // Window attributes are changed after show(). They start from a copy of the current
            // ones, and only width, height and gravity are overridden, so the dialog spans the
            // screen width and wraps its content height.
            android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            // The listener is replaced on every call, so the close button dismisses the newest
            // dialog that holds this view.
            currentlyCloseButton.setOnClickListener(view -> {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            });
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    /**
     * Fills the detail layout from currently, except sunrise, sunset and moon phase, which come
     * from the first daily entry. If getDaily() is null or its data list is empty, the lookup
     * throws and the exception is logged before any dialog is created.
     */
    public void showWeatherDetailDialog(Context context, WeatherEntity weather,
                                        Currently currently, int offset) {
        // Same one-time inflation and lookup as the other dialogs.
        if (weatherDetailView == null) {
            weatherDetailView = LayoutInflater.from(context).inflate(R.layout.dialog_weather_detail, null);
            weatherHumidityText = weatherDetailView.findViewById(R.id.tvHumidity);
            weatherChanceOfRainText = weatherDetailView.findViewById(R.id.tv_chance_of_rain);
            weatherPrecipitationText = weatherDetailView.findViewById(R.id.tvPrecipitation);
            weatherApparentTemperatureText = weatherDetailView.findViewById(R.id.tvWillHome);
            weatherSunriseText = weatherDetailView.findViewById(R.id.tvSunrise);
            weatherDewPointText = weatherDetailView.findViewById(R.id.tvDewPoint);
            weatherCloudCoverText = weatherDetailView.findViewById(R.id.tvCloudCover);
            weatherUvIndexText = weatherDetailView.findViewById(R.id.tv_uv_index);
            weatherPressureText = weatherDetailView.findViewById(R.id.tvPressure);
            weatherSunsetText = weatherDetailView.findViewById(R.id.tvSunset);
            weatherMoonPhaseText = weatherDetailView.findViewById(R.id.tv_moon_phases);
            weatherIcon = weatherDetailView.findViewById(R.id.ivWeatherHome);
            weatherMoonPhaseIcon = weatherDetailView.findViewById(R.id.iv_moon_phases);
            weatherCloseButton = weatherDetailView.findViewById(R.id.iv_close_dialog);
        }
        try {
            if (weatherDetailView.getParent() != null) {
                ((ViewGroup) weatherDetailView.getParent()).removeAllViews();
            }
            int iconResource = WeatherUtils.getIconResource(currently.getIcon(), currently.getSummary());
            // Cloud cover is a fraction, so 0.42 * 100 rounds to 42 and is shown as "42%".
            weatherCloudCoverText.setText(String.valueOf(Math.round(currently.getCloudCover() * 100.0F)) + "%");
            weatherIcon.setImageResource(iconResource);
            // Humidity works the same way: 0.655 * 100 = 65.5 rounds to 66 and is shown as "66%".
            weatherHumidityText.setText(String.valueOf(Math.round(currently.getHumidity() * 100.0)) + "%");
            weatherDewPointText.setText(WeatherUtils.formatDewPoint(currently.getDewPoint()));
            // The raw value is shown rounded under the Fahrenheit setting and is passed through
            // WeatherUtils.toCelsius otherwise, so the model value is handled as Fahrenheit.
            if (AppPreferences.getInstance().isFahrenheit()) {
                weatherApparentTemperatureText.setText(String.valueOf(Math.round(currently.getApparentTemperature())));
            } else {
                weatherApparentTemperatureText.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(currently.getApparentTemperature()))));
            }
            // The pattern keeps at least one integer digit and up to six decimals, with no
            // trailing zeros. For example, 0.0123 prints as 0.0123 and 2.0 prints as 2.
            DecimalFormat dec = new DecimalFormat("#0.######");
            weatherPrecipitationText.setText(WeatherUtils.formatPrecipIntensity(context, currently.getPrecipIntensity(), dec));
            weatherPressureText.setText(WeatherUtils.formatPressure(context, currently.getPressure()));
            // The shown number is truncated to an int, so 5.8 appears as 5. The level text is
            // computed from the unrounded value.
            String uvIndex = (int) currently.getUvIndex() + " ("
                    + WeatherUtils.getUvIndexLevel(context,currently.getUvIndex()) + ")";
            weatherUvIndexText.setText(uvIndex);
            String chanceOfRain = "(" + WeatherUtils.getPrecipTypeText(context, currently.getPrecipType()) + ")" +
                    WeatherUtils.formatProbability(currently.getPrecipProbability());
            weatherChanceOfRainText.setText(chanceOfRain);

            // Sunrise and sunset both come from the first daily entry and are scaled to
            // milliseconds. The pattern follows the 12/24-hour setting.
            if (!AppPreferences.getInstance().is12HourFormat()) {
                weatherSunriseText.setText(DateFormatter.formatTime(
                        weather.getDaily().getData().get(0).getSunriseTime() * 1000L, offset, "HH:mm"));
                weatherSunsetText.setText(DateFormatter.formatTime(
                        weather.getDaily().getData().get(0).getSunsetTime() * 1000L, offset, "HH:mm"));
            } else {
                weatherSunriseText.setText(DateFormatter.formatTime(
                        weather.getDaily().getData().get(0).getSunriseTime() * 1000L, offset, "hh:mm a"));
                weatherSunsetText.setText(DateFormatter.formatTime(
                        weather.getDaily().getData().get(0).getSunsetTime() * 1000L, offset, "hh:mm a"));
            }
            // The moon phase text and icon are taken from the same first daily entry.
            weatherMoonPhaseText.setText(WeatherUtils.getMoonPhaseText(weather.getDaily().getData().get(0).getMoonPhase(), context));
            weatherMoonPhaseIcon.setImageResource(WeatherUtils.getMoonPhaseIcon(weather.getDaily().getData().get(0).getMoonPhase()));
            // Same dialog setup as showCurrentlyDialog: no title, full width, wrapped height,
            // centred.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(weatherDetailView);
            dialog.show();
            android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            weatherCloseButton.setOnClickListener(view -> {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            });
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }


    /**
     * Shows one day when dataDays is non-null, otherwise one hour when dataHour is non-null. If
     * both are null, the cached view keeps what the previous call wrote and only the icon falls
     * back to the default. moonPhase is used only in the hour case, because a day supplies its
     * own. Unlike the other two methods, nothing here is wrapped in try, so exceptions reach the
     * caller.
     */
    public void showHourDetailDialog(Context context, DataDay dataDays, DataHour dataHour,
                                     String timeZone, double moonPhase) {
        // The time zone id becomes a numeric offset for DateFormatter. formatDay below takes the
        // id itself.
        int offset = WeatherUtils.getTimezoneOffset(timeZone);
        // Same one-time inflation and lookup as the other dialogs.
        if (hourItemView == null) {
            hourItemView = LayoutInflater.from(context).inflate(R.layout.dialog_weather_detail_item, null);
            hourSummaryText = hourItemView.findViewById(R.id.tv_summary_item);
            hourTimeText = hourItemView.findViewById(R.id.tvTimeHour);
            hourDateText = hourItemView.findViewById(R.id.tvDateHourly);
            hourHumidityText = hourItemView.findViewById(R.id.tvHumidity);
            hourChanceOfRainText = hourItemView.findViewById(R.id.tv_chance_of_rain);
            hourPrecipitationText = hourItemView.findViewById(R.id.tvPrecipitation);
            hourWindSpeedText = hourItemView.findViewById(R.id.tvWidSpeed);
            hourApparentTemperatureText = hourItemView.findViewById(R.id.tvWillChill);
            hourDewPointText = hourItemView.findViewById(R.id.tvDewPoint);
            hourCloudCoverText = hourItemView.findViewById(R.id.tvCloudCover);
            hourPressureText = hourItemView.findViewById(R.id.tvPressure);
            hourIcon = hourItemView.findViewById(R.id.ivWeather);
            hourTemperatureText = hourItemView.findViewById(R.id.tvTemperature);
            hourMinTemperatureText = hourItemView.findViewById(R.id.tvMinTemperature);
            hourMaxTemperatureText = hourItemView.findViewById(R.id.tvMaxTemperature);
            hourWindDirectionText = hourItemView.findViewById(R.id.tvWindDrect);
            hourDayText = hourItemView.findViewById(R.id.tvDay);
            hourTypeTemperatureText = hourItemView.findViewById(R.id.tvTypeTemperature);
            hourTemperatureLayout = hourItemView.findViewById(R.id.llTemperature);
            hourMinMaxTemperatureLayout = hourItemView.findViewById(R.id.llMinMaxTemperature);
            hourOzoneText = hourItemView.findViewById(R.id.tv_ozone);
            hourUvIndexText = hourItemView.findViewById(R.id.tv_uv_index);
            hourMoonPhaseText = hourItemView.findViewById(R.id.tv_moon_phases);
            hourCloseButton = hourItemView.findViewById(R.id.iv_close_dialog);
        }
        // Allows up to five decimals, one fewer than the weather detail dialog. For example,
        // 0.123456 prints as 0.12346.
        DecimalFormat dec = new DecimalFormat("#0.#####");
        // The default icon, kept only when neither dataDays nor dataHour is given.
        int iconResource = R.drawable.ic_cloudy_max;
        if (dataDays != null) {
            // Day mode hides the single temperature and shows the min/max pair. The hour branch
            // sets the same views back, which is needed because the view is reused between calls.
            hourDayText.setVisibility(View.VISIBLE);
            hourTemperatureLayout.setVisibility(View.GONE);
            hourMinMaxTemperatureLayout.setVisibility(View.VISIBLE);
            // A day shows its maximum apparent temperature.
            hourApparentTemperatureText.setText(WeatherUtils.formatApparentTemperature(dataDays.getApparentTemperatureMax()));
            hourDewPointText.setText(WeatherUtils.formatDewPoint(dataDays.getDewPoint()));
            hourMaxTemperatureText.setText(WeatherUtils.formatTemperature(dataDays.getTemperatureMax()));
            hourMinTemperatureText.setText(WeatherUtils.formatTemperature(dataDays.getTemperatureMin()));
            hourPrecipitationText.setText(WeatherUtils.formatPrecipIntensity(context,dataDays.getPrecipIntensity(), dec));
            hourPressureText.setText(WeatherUtils.formatPressure(context,dataDays.getPressure()));
            hourWindSpeedText.setText(WeatherUtils.formatWindSpeed(context,dataDays.getWindSpeed()));
            String uv = (int) dataDays.getUvIndex() + " (" + WeatherUtils.getUvIndexLevel(context,dataDays.getUvIndex()) + ")";
            hourUvIndexText.setText(uv);
            // The text is the fraction times 100, rounded, with a space before the percent sign,
            // e.g. 0.3 gives "30 %".
            hourCloudCoverText.setText(Math.round(dataDays.getCloudCover() * 100.0F) + " %");
            // The weekday name is computed from the day time and the zone id.
            String weekday = WeatherUtils.formatDay(dataDays.getTime(), timeZone, context);
            hourSummaryText.setText(WeatherUtils.translateSummary(dataDays.getSummary(), context));
            // In day mode the day text is cleared and the date view shows the weekday. The time
            // view shows the date, using the date format from preferences with "MM/dd/yyyy" passed
            // to the lookup.
            hourDayText.setText("");
            hourDateText.setText(weekday);
            hourTimeText.setText(DateFormatter.formatTime(dataDays.getTime() * 1000L, offset, AppPreferences.getInstance().getDateFormat("MM/dd/yyyy")));
            hourHumidityText.setText(String.valueOf(Math.round(dataDays.getHumidity() * 100.0)) + " %");
            // Hidden in day mode; the hour branch makes it visible again.
            hourTemperatureText.setVisibility(View.GONE);
            hourWindDirectionText.setText(WeatherUtils.getWindDirection(dataDays.getWindBearing(), context));
            hourMoonPhaseText.setText(WeatherUtils.getMoonPhaseText(dataDays.getMoonPhase(), context));

            String chanceOfRain = "(" + WeatherUtils.getPrecipTypeText(context, dataDays.getPrecipType()) + ")" +
                    WeatherUtils.formatProbability(dataDays.getPrecipProbability());
            // Trimmed before display.
            hourChanceOfRainText.setText(chanceOfRain.trim());
            // Ozone is the raw model value followed by the Dobson unit string.
            hourOzoneText.setText(dataDays.getOzone() + " "
                    + context.getString(R.string.unit_dobson));
            // Replaces the default icon with one chosen from the day's icon code and summary.
            iconResource = WeatherUtils.getIconResource(dataDays.getIcon(), dataDays.getSummary());
        } else if (dataHour != null) {
            // All four visibility states are set explicitly because the reused view may still be
            // in day mode from an earlier call.
            hourDayText.setVisibility(View.GONE);
            hourTemperatureLayout.setVisibility(View.VISIBLE);
            hourTemperatureText.setVisibility(View.VISIBLE);
            hourMinMaxTemperatureLayout.setVisibility(View.GONE);
            hourApparentTemperatureText.setText(WeatherUtils.formatApparentTemperature(dataHour.getApparentTemperature()));
            hourDewPointText.setText(WeatherUtils.formatDewPoint(dataHour.getDewPoint()));
            hourTemperatureText.setText(WeatherUtils.formatTemperature(dataHour.getTemperature()));
            // The unit letter is written only in hour mode.
            if (AppPreferences.getInstance().isFahrenheit()) {
                hourTypeTemperatureText.setText("F");
            } else {
                hourTypeTemperatureText.setText("C");
            }
            hourPrecipitationText.setText(WeatherUtils.formatPrecipIntensity(context,dataHour.getPrecipIntensity(), dec));
            hourPressureText.setText(WeatherUtils.formatPressure(context,dataHour.getPressure()));
            hourWindSpeedText.setText(WeatherUtils.formatWindSpeed(context,dataHour.getWindSpeed()));
            String uvValue = ((int) dataHour.getUvIndex()) + " (" + WeatherUtils.getUvIndexLevel(context,dataHour.getUvIndex()) + ")";
            hourUvIndexText.setText(uvValue);
            // The hour time uses "HH:mm" under the 24-hour setting and "hh:mm a" otherwise, both
            // in the location's offset.
            if (!AppPreferences.getInstance().is12HourFormat()) {
                hourTimeText.setText(DateFormatter.formatTime(dataHour.getTime() * 1000L, offset, "HH:mm"));
            } else {
                hourTimeText.setText(DateFormatter.formatTime(dataHour.getTime() * 1000L, offset, "hh:mm a"));
            }
            hourSummaryText.setText(WeatherUtils.translateSummary(dataHour.getSummary(), context));
            // The date comes from the same timestamp, in milliseconds, through DateFormatter.
            hourDateText.setText(DateFormatter.formatDate(context, dataHour.getTime() * 1000L, offset));
            hourCloudCoverText.setText(String.valueOf(Math.round(dataHour.getCloudCover() * 100.0)) + " %");
            hourHumidityText.setText(String.valueOf(Math.round(dataHour.getHumidity() * 100.0)) + " %");
            hourWindDirectionText.setText(WeatherUtils.getWindDirection(dataHour.getWindBearing(), context));
            // An hour has no moon phase of its own, so the value passed in by the caller is used.
            hourMoonPhaseText.setText(WeatherUtils.getMoonPhaseText(moonPhase, context));
            String chanceOfRain = "(" + WeatherUtils.getPrecipTypeText(context, dataHour.getPrecipType()) + ")" +
                    WeatherUtils.formatProbability(dataHour.getPrecipProbability());
            hourChanceOfRainText.setText(chanceOfRain.trim());
            hourOzoneText.setText(dataHour.getOzone() + " "
                    + context.getString(R.string.unit_dobson));
            iconResource = WeatherUtils.getIconResource(dataHour.getIcon(), dataHour.getSummary());
        }
        // Set after both branches so the default icon still applies when neither model is given.
        hourIcon.setImageResource(iconResource);
        // Detach the cached view from any earlier dialog before adding it to the new one.
        if (hourItemView.getParent() != null) {
            ((ViewGroup) hourItemView.getParent()).removeAllViews();
        }
        // Same dialog setup as the other two methods.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(hourItemView);
        dialog.show();
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        // Rebound on every call so the button closes the dialog just shown.
        hourCloseButton.setOnClickListener(view -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                DebugLogger.logException(e);
            }
        });
    }
}
