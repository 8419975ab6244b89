/*
 * Base class for the app's home-screen weather widgets: it turns platform widget callbacks and its
 * own button broadcasts into redraws, address switching, refresh requests and screen launches.
 * Subclasses supply the row count, layout, address service class and the actual drawing. The row
 * count selects a stored height key and height thresholds, which the size checks read back when
 * laying out. Each update or action broadcast builds a WeatherSdk, uses it and releases it before
 * returning. Button taps come back to the same concrete provider as broadcasts whose extra names
 * the action, and onReceive dispatches on that extra.
 */
package com.valnonix.realtimeweather.ui.widgets.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.common.DateUtils;
import com.common.DebugLogger;
import com.utils.PreferenceHelper;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.events.SdkEvent;
import com.jndwork.weathersdk.events.SdkEventType;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.AutoStartUtils;
import com.valnonix.realtimeweather.util.LocaleWrapper;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.util.WidgetBackgrounds;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.util.DeviceHelper;
import com.valnonix.realtimeweather.services.WidgetService;
import com.valnonix.realtimeweather.ui.customviews.RoundedCornerDrawable;
import com.valnonix.realtimeweather.ui.settings.SettingsActivity;
import com.valnonix.realtimeweather.ui.widgets.WidgetAddressController;
import com.valnonix.realtimeweather.ui.widgets.WidgetSettings;
import com.valnonix.realtimeweather.ui.widgets.WidgetStore;
import com.valnonix.realtimeweather.ui.widgets.items.WidgetDailyService;
import com.valnonix.realtimeweather.ui.widgets.items.WidgetHourlyService;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared widget logic; a subclass decides layout and drawing through the four abstract methods,
 * and every height check here branches on getRowCount, so a row count outside 1 to 4 stores
 * nothing and makes all three size checks return false.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * Created when null at the start of onUpdate or onReceive and released and set back to null
     * before they return, so it is only usable inside one of those calls.
     */
    protected WeatherSdk weatherSdk;

    /**
     * Built once from the SDK's address repository when null and then kept for later calls;
     * onReceive uses it to move a widget to the next or previous address.
     */
    protected WidgetAddressController widgetAdapter;

    /**
     * Default unit until updateFormatPrefs overwrites it with "F" or "C" from the app preferences.
     */
    protected String temperatureUnit = "C";
    /**
     * Read by the empty views to pick "hh:mm a" or "HH:mm"; it stays "12h" unless
     * updateFormatPrefs has run on this instance.
     */
    protected String timeFormat = "12h";

    /**
     * Set in onUpdate to the number of saved addresses before any widget is drawn, so drawWidget
     * can read it.
     */
    protected int itemCount = 0;

    /**
     * Number of rows the subclass widget spans; it picks the preference key and thresholds used by
     * the size checks.
     */
    public abstract int getRowCount();

    /**
     * Passed to the address controller when the widget switches to the next or previous address.
     */
    public abstract Class getServiceClass();

    /**
     * Layout inflated by updateRefreshState for its partial update, so it must contain both
     * refresh icon views.
     */
    public abstract int getLayoutId(Context context);

    /**
     * Called once per widget id from onUpdate with a locale-wrapped context; any exception it
     * throws is caught there so the remaining widgets are still drawn.
     */
    public abstract void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // onEnabled runs when the first widget of this provider is placed; the event is posted
        // only on devices that need an auto-start manager check.
        if (AutoStartUtils.isAutoStartManagerNeeded(context)) {
            EventBus.getDefault().post(new SdkEvent(SdkEventType.CHECK_AUTO_START_MANAGER));
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last widget of this provider is removed, posting the same check so the
        // auto-start state can be re-evaluated.
        if (AutoStartUtils.isAutoStartManagerNeeded(context)) {
            EventBus.getDefault().post(new SdkEvent(SdkEventType.CHECK_AUTO_START_MANAGER));
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Wrapped context is used for both the stored preferences and the redraw so strings come
        // out in the app's chosen locale.
        Context appContext = LocaleWrapper.wrap(context);

        // Maximum height reported by the launcher after a resize; this value is the one the size
        // checks read back later.
        int maxHeight = (int) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        // Each row count stores under its own key, so widgets of different heights keep separate
        // values; for example a two-row widget resized to 230 stores 230 and, since 230 >= 224,
        // turns large resolution on.
        if (getRowCount() == 1) {
            PreferenceHelper.put(appContext, "APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);

            // check maxHeight
            if (maxHeight >= 100) {
                // Large resolution is one shared flag, so the most recent resize of any widget
                // decides it for all.
                WidgetStore.setLargeResolution(appContext, true);
            } else {
                WidgetStore.setLargeResolution(appContext, false);
            }
        } else if (getRowCount() == 2) {
            PreferenceHelper.put(appContext, "APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);

            // check maxHeight
            if (maxHeight >= 224) {
                WidgetStore.setLargeResolution(appContext, true);
            } else {
                WidgetStore.setLargeResolution(appContext, false);
            }
        } else if (getRowCount() == 3) {
            PreferenceHelper.put(appContext, "APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);

            // check maxHeight
            if (maxHeight >= 345) {
                WidgetStore.setLargeResolution(appContext, true);
            } else {
                WidgetStore.setLargeResolution(appContext, false);
            }
        } else if (getRowCount() == 4) {
            PreferenceHelper.put(appContext, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);

            // check maxHeight
            if (maxHeight >= 468) {
                WidgetStore.setLargeResolution(appContext, true);
            } else {
                WidgetStore.setLargeResolution(appContext, false);
            }
        }

        // Redraws the widgets so the new height and resolution flag take effect right away.
        WeatherUtils.updateWidgets(appContext);

        DebugLogger.debug("\n" +
                "---------------\n" +
                "Row: " + getRowCount() + "\n" +
                "maxHeight: " + maxHeight + "\n" +
                "---------------");

    }

    /**
     * True when the stored height for this row count reaches 89, 198, 308 or 417 for one to four
     * rows; with no stored height the default of 1 fails every threshold.
     */
    protected boolean isCompactSize(Context context) {
        boolean isCompact = false;

        String deviceModel = Build.MODEL;

        if (getRowCount() == 1) {
            // For one and two rows a device model starting with that prefix counts as compact
            // regardless of height; three and four rows check only the height.
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 89 || deviceModel.startsWith("SM-G950F")) {
                isCompact = true;
            } else {
                isCompact = false;
            }
        } else if (getRowCount() == 2) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 198 || deviceModel.startsWith("SM-G950F")) {
                isCompact = true;
            } else {
                isCompact = false;
            }
        } else if (getRowCount() == 3) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 308) {
                isCompact = true;
            } else {
                isCompact = false;
            }
        } else if (getRowCount() == 4) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 417) {
                isCompact = true;
            } else {
                isCompact = false;
            }
        }

        return isCompact;
    }

    /**
     * Uses the same thresholds (100, 224, 345, 468) that onAppWidgetOptionsChanged uses for the
     * large resolution flag, so the two agree for the same stored height.
     */
    protected boolean hasMinimumHeight(Context context) {
        boolean hasMinimumHeight = false;
        if (getRowCount() == 1) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 100) {
                hasMinimumHeight = true;
            } else {
                hasMinimumHeight = false;
            }
        } else if (getRowCount() == 2) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 224) {
                hasMinimumHeight = true;
            } else {
                hasMinimumHeight = false;
            }
        } else if (getRowCount() == 3) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 345) {
                hasMinimumHeight = true;
            } else {
                hasMinimumHeight = false;
            }
        } else if (getRowCount() == 4) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 468) {
                hasMinimumHeight = true;
            } else {
                hasMinimumHeight = false;
            }
        }

        return hasMinimumHeight;
    }

    /**
     * Higher thresholds than hasMinimumHeight (125, 270, 415, 560); for example a three-row widget
     * at 400 has minimum height but not extra height.
     */
    protected boolean hasExtraHeight(Context context) {
        boolean hasExtraHeight = false;
        if (getRowCount() == 1) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 125) {
                hasExtraHeight = true;
            } else {
                hasExtraHeight = false;
            }
        } else if (getRowCount() == 2) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 270) {
                hasExtraHeight = true;
            } else {
                hasExtraHeight = false;
            }
        } else if (getRowCount() == 3) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 415) {
                hasExtraHeight = true;
            } else {
                hasExtraHeight = false;
            }
        } else if (getRowCount() == 4) {
            if (PreferenceHelper.get(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 560) {
                hasExtraHeight = true;
            } else {
                hasExtraHeight = false;
            }
        }

        return hasExtraHeight;
    }

    /**
     * Builds the date line in the given timezone, from the weather reading's time when one is
     * passed and from the current time otherwise.
     */
    protected String formatDateLabel(Context context, String timezone, Currently currently) {
        StringBuilder builder = new StringBuilder();

        long time = 0;

        if (currently != null) {
            // The reading's time is in seconds and is multiplied by 1000 to get the milliseconds
            // the formatters expect.
            time = (currently.getTime() * 1000L);
        } else {
            time = System.currentTimeMillis();
        }

        String dayName = DateUtils.format(time, timezone, "EEE");

        String date = DateFormatter.formatDate(context, time, timezone);

        // Prepends the short weekday only when the formatted date does not already start with it,
        // so a date that already begins with the weekday is not shown with it twice.
        if (!date.startsWith(dayName)) {
            builder.append(dayName).append(", ");
        }

        builder.append(date);

        return builder.toString().trim();
    }

    protected String formatTemperature(Context context, double temperature) {
        return WeatherUtils.formatTemperature(context, temperature);
    }

    protected String formatWindSpeed(Context context, double windSpeed) {
        return WeatherUtils.formatWindSpeed(context, windSpeed);
    }

    protected int getWeatherIcon(String summary, String icon) {
        return WeatherUtils.getIconResource(icon, summary);
    }

    /**
     * Background follows the weather icon unless the dark background preference is on, which
     * always wins.
     */
    protected int getBackgroundResource(Context context, String icon) {

        int backgroundRes = WidgetBackgrounds.getWidgetBackground(icon);

        if (new AppPreferences(context).isDarkBackgroundEnabled()) {
            backgroundRes = R.drawable.dark_widget_bg;
        }

        return backgroundRes;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // When the screen is off nothing is drawn and the SDK is never created; widgets keep their
        // previous views until the next update.
        if (!DeviceHelper.isScreenOn(context)) {
            DebugLogger.debug("Return when screen is OFF");
            return;
        }

        Context appContext = LocaleWrapper.wrap(context);

        if (weatherSdk == null) {
            weatherSdk = new WeatherSdk();
            weatherSdk.init(appContext, "com.mobiweatherteam.weatherreport.radar.widget");
        }

        // Counted before drawing so drawWidget sees how many saved addresses there are.
        itemCount = weatherSdk.getAddressRepository().getAddresses().size();

        // Preferences are reread on every update so a changed unit or clock format shows up on the
        // next redraw.
        updateFormatPrefs(appContext);

        if (widgetAdapter == null) {
            widgetAdapter = new WidgetAddressController(weatherSdk.getAddressRepository());
        }

        for (int appWidgetId : appWidgetIds) {
            DebugLogger.debug("appWidgetId: " + appWidgetId);

            // Caught per widget so one failing widget does not stop the others or the SDK release
            // below.
            try {
                drawWidget(appContext, appWidgetManager, appWidgetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onUpdate(appContext, appWidgetManager, appWidgetIds);
        if (weatherSdk != null) {
            // Releases the SDK created at the top, so the next broadcast starts from a fresh
            // instance.
            weatherSdk.release(appContext);
            weatherSdk = null;
        }
    }

    /**
     * Wires every tap target of a drawn widget; address must be non-null because its id goes into
     * the settings intent.
     */
    protected void setupViews(final Context context, RemoteViews views, int appWidgetId, Address address) {

        PendingIntent menuNextActionPendingIntent = createActionIntent(context, appWidgetId, "WIDGET_NEXT");
        PendingIntent menuPreviousActionPendingIntent = createActionIntent(context, appWidgetId, "WIDGET_PREVIOUS");
        PendingIntent menuRefreshActionPendingIntent = createActionIntent(context, appWidgetId, "WIDGET_REFRESH");
        // Both of these use the fixed id 11 instead of appWidgetId, so every widget shares the
        // same broadcast for these taps.
        PendingIntent menuFakeActionPendingIntent = createActionIntent(context, 11, "fake");
        PendingIntent openPowerSaveModeWarningPendingIntent = createActionIntent(context, 11, "com.mobiweatherteam.weatherreport.radar.widgetWIDGET_POWER_SAVE_MODE_WARNING");

        views.setOnClickPendingIntent(R.id.iv_next_widget, menuNextActionPendingIntent);
        views.setOnClickPendingIntent(R.id.iv_previous_widget, menuPreviousActionPendingIntent);
        views.setOnClickPendingIntent(R.id.iv_refresh_widget, menuRefreshActionPendingIntent);
        views.setOnClickPendingIntent(R.id.iv_refresh_widget_animation, menuFakeActionPendingIntent);
        views.setOnClickPendingIntent(R.id.iv_widget_warning, openPowerSaveModeWarningPendingIntent);

        PendingIntent hourlyNextPendingIntent = createActionIntent(context, appWidgetId, "WIDGET_HOURLY_NEXT");
        PendingIntent dailyNextPendingIntent = createActionIntent(context, appWidgetId, "WIDGET_DAILY_NEXT");

        // Templates for list rows; each row item fills in its own details and the broadcast
        // returns to onReceive with the hourly or daily action.
        views.setPendingIntentTemplate(R.id.widget_hourly_list, hourlyNextPendingIntent);
        views.setPendingIntentTemplate(R.id.widget_daily_list, dailyNextPendingIntent);

        bindDateAndHourClicks(context, views, appWidgetId);

        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        // A per-widget action keeps the settings PendingIntents of different widgets distinct;
        // intents that differ only in extras would share one PendingIntent and FLAG_UPDATE_CURRENT
        // would overwrite the address id.
        settingsIntent.setAction(String.valueOf(appWidgetId));
        settingsIntent.putExtra("ADDRESS_ID", address.getId());
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingContentIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.rl_widget, pendingContentIntent);

        Intent openWidgetSettingsIntent = new Intent(context, SettingsActivity.class);
        openWidgetSettingsIntent.putExtra("OPEN_WIDGET_SETTINGS", "OPEN_WIDGET_SETTINGS");
        openWidgetSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, openWidgetSettingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_widget_setting, pendingIntent);

        // Settings icon and power-save warning icon are shown or hidden on each draw according to
        // the current setting and device state.
        if (WidgetSettings.isShowSettings(context)) {
            views.setViewVisibility(R.id.iv_widget_setting, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_widget_setting, View.GONE);
        }

        if (WeatherUtils.isPowerSaveModeOn(context)) {
            views.setViewVisibility(R.id.iv_widget_warning, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_widget_warning, View.GONE);
        }
    }

    /**
     * Shared by setupViews and the empty views, so the date and clock labels stay tappable even
     * when no location is shown.
     */
    private void bindDateAndHourClicks(Context context, RemoteViews views, int appWidgetId) {
        PendingIntent openCalendarPendingIntent = createActionIntent(context, appWidgetId, "WIDGET_OPEN_CALENDAR");
        PendingIntent openAlarmPendingIntent = createActionIntent(context, appWidgetId, "WIDGET_OPEN_ALARM");

        views.setOnClickPendingIntent(R.id.tv_widget_date, openCalendarPendingIntent);
        views.setOnClickPendingIntent(R.id.tv_widget_hour, openAlarmPendingIntent);
    }

    /**
     * Returns the UTC offset in milliseconds to apply to times for this address; any failure is
     * logged and gives 0.
     */
    protected int getTimezoneOffset(Address address, WeatherEntity weatherEntity) {
        try {
            // The entity's offset is in hours; for example 5.5 becomes 5.5 * 3,600,000 =
            // 19,800,000 ms.
            int offset = (int) (weatherEntity.getOffset() * 60 * 60 * 1000);

            // The current location is judged by the device's default zone, other addresses by the
            // entity's named zone.
            if (address.getIsCurrentAddress()) {
                int dstOffset = TimeZone.getDefault().getRawOffset();

                // Only during daylight time is the entity's offset replaced by raw offset plus DST
                // savings; for example a raw 3,600,000 with 3,600,000 savings gives 7,200,000.
                // Outside daylight time the entity's own offset is kept.
                if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                    dstOffset = dstOffset + TimeZone.getDefault().getDSTSavings();
                    if (offset != dstOffset) {
                        offset = dstOffset;
                    }
                }
            } else {
                TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                int dstOffset = timeZone.getRawOffset();

                if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                    dstOffset = dstOffset + timeZone.getDSTSavings();
                    if (offset != dstOffset) {
                        offset = dstOffset;
                    }
                }
            }

            return offset;
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
        return 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass handles the standard widget broadcasts such as updates, which then reach
        // onUpdate; the custom actions below are read only from the extras.
        super.onReceive(context, intent);

        // Broadcasts without extras carry no custom action and are ignored after the superclass
        // handling.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle extras = intent.getExtras();

        String action = "";
        // Stays -1 when the broadcast carries no widget id.
        int appWidgetId = -1;

        // The action is read from this extra rather than from getAction, because
        // createActionIntent appends the widget id to the intent action.
        if (extras.containsKey("com.mobiweatherteam.weatherreport.radar.widgetWIDGET_ACTION")) {
            action = String.valueOf(extras.getString("com.mobiweatherteam.weatherreport.radar.widgetWIDGET_ACTION", ""));
        }

        if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // An empty action means a standard broadcast already handled by the superclass, so the SDK
        // is not created.
        if (!action.isEmpty()) {
            DebugLogger.debug("[" + appWidgetId + "]: " + action);

            if (weatherSdk == null) {
                weatherSdk = new WeatherSdk();
                weatherSdk.init(context, "com.mobiweatherteam.weatherreport.radar.widget");
            }

            if (widgetAdapter == null) {
                widgetAdapter = new WidgetAddressController(weatherSdk.getAddressRepository());
            }

            if (action.equals("WIDGET_NEXT")) {
                widgetAdapter.nextWidgetAddress(context, appWidgetId, getServiceClass());
            }

            if (action.equals("WIDGET_PREVIOUS")) {
                widgetAdapter.previousWidgetAddress(context, appWidgetId, getServiceClass());
            }

            if (action.equals("WIDGET_REFRESH")) {
                // The address shown by the widget comes from the stored mapping, and markUpdated
                // is called for it before the lookup.
                final long addressId = WidgetStore.getAddressId(context, appWidgetId);
                WidgetStore.markUpdated(addressId);

                Address address = weatherSdk.getAddressRepository().getAddress(addressId);
                DebugLogger.debug("address_id: " + addressId);

                if (address != null) {
                    // Setting the label before updateRefreshState makes hasLabel true, so the
                    // animated refresh icon replaces the static one.
                    WidgetStore.setLabel(appWidgetId, String.valueOf(addressId));
                    requestRefresh(context, address);
                    updateRefreshState(context, appWidgetId);
                }
            }

            if (action.equals("WIDGET_HOURLY_NEXT")) {
                // Records the widget id as a string in the shared hourly set, then redraws only
                // this widget.
                WidgetStore.hourlyNextWidgetIds.add(String.valueOf(appWidgetId));
                WeatherUtils.updateWidget(context, appWidgetId);
            }

            if (action.equals("WIDGET_DAILY_NEXT")) {
                WidgetStore.dailyNextWidgetIds.add(String.valueOf(appWidgetId));
                WeatherUtils.updateWidget(context, appWidgetId);
            }

            if (action.equals("WIDGET_OPEN_CALENDAR")) {
                // The date and time labels open the calendar or alarm app only when the matching
                // widget setting is on; otherwise they open settings for this widget's address.
                if (WidgetSettings.isOpenCalendarOnDateClick(context)) {
                    WeatherUtils.openCalendar(context);
                } else {
                    openSettings(context, appWidgetId);
                }
            }

            if (action.equals("WIDGET_OPEN_ALARM")) {
                if (WidgetSettings.isOpenAlarmOnTimeClick(context)) {
                    WeatherUtils.openAlarm(context);
                } else {
                    openSettings(context, appWidgetId);
                }
            }

            if (action.equals("com.mobiweatherteam.weatherreport.radar.widgetWIDGET_POWER_SAVE_MODE_WARNING")) {
                WeatherUtils.showToast(LocaleWrapper.wrap(context), R.string.msg_power_save_mode_is_active);
            }

            // Released at the end of every handled action, matching the creation above.
            if (weatherSdk != null) {
                weatherSdk.release(context);
                weatherSdk = null;
            }

        }
    }

    /**
     * Starts settings for the widget's stored address; any failure to start the activity is
     * printed and the tap has no visible effect.
     */
    private void openSettings(Context context, int appWidgetId) {
        try {
            long addressId = WidgetStore.getAddressId(context, appWidgetId);

            Intent intent = new Intent(context, SettingsActivity.class);
            intent.setAction(String.valueOf(appWidgetId));
            intent.putExtra("ADDRESS_ID", addressId);
            // NEW_TASK is required to start an activity from a non-activity context such as a
            // broadcast receiver.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View shown when no location is available: current date and time in the device's default
     * timezone and a tap target that opens settings.
     */
    public RemoteViews createEmptyView(Context context, int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget_empty);
        views.setTextViewText(R.id.tv_location_not_found, context.getString(R.string.lbl_location_not_found));

        // Passing null makes formatDateLabel use the current time instead of a weather reading.
        views.setTextViewText(R.id.tv_widget_date, formatDateLabel(context, TimeZone.getDefault().getID(), null));
        // An empty icon string gives whichever background WidgetBackgrounds maps it to, or the
        // dark one when that preference is on.
        views.setImageViewResource(R.id.iv_background_widget_empty, getBackgroundResource(context, ""));

        if (timeFormat.equals("12h")) {
            views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "hh:mm a"));
        } else {
            views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "HH:mm"));
        }

        bindDateAndHourClicks(context, views, appWidgetId);

        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        settingsIntent.setAction(String.valueOf(appWidgetId));
        // Unlike setupViews, this passes the widget id instead of an address id, since no address
        // is shown.
        settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingContentIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.rl_widget, pendingContentIntent);

        return views;
    }

    /**
     * Same content as createEmptyView, but the background is a drawn bitmap whose alpha follows
     * the transparency setting.
     */
    public RemoteViews createTransparentEmptyView(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget_transparent_empty);
        views.setTextViewText(R.id.tv_location_not_found, context.getString(R.string.lbl_location_not_found));

        views.setTextViewText(R.id.tv_widget_date, formatDateLabel(context, TimeZone.getDefault().getID(), null));

        if (timeFormat.equals("12h")) {
            views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "hh:mm a"));
        } else {
            views.setTextViewText(R.id.tv_widget_hour, DateUtils.format(System.currentTimeMillis(), "HH:mm"));
        }

        bindDateAndHourClicks(context, views, appWidgetId);

        // Transparency comes from the widget settings and is applied to the iv_background_widget
        // view of this layout.
        setBackgroundAlpha(context, views, appWidgetId, WidgetSettings.getTransparency(context));

        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        settingsIntent.setAction(String.valueOf(appWidgetId));
        settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingContentIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.rl_widget, pendingContentIntent);

        return views;
    }

    /**
     * Connects the hourly and daily lists to their RemoteViewsService classes for one widget.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void bindRemoteAdapters(Context context, RemoteViews views, int appWidgetId) {

        Intent dailyIntent = new Intent(context, WidgetDailyService.class);
        dailyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI in its data makes each widget's intent distinct, because
        // the platform matches service intents without comparing extras and would otherwise reuse
        // one widget's list for another.
        dailyIntent.setData(Uri.parse(dailyIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_daily_list, dailyIntent);
        views.setEmptyView(R.id.widget_daily_list, R.layout.view_widget_empty);

        Intent hourlyIntent = new Intent(context, WidgetHourlyService.class);
        hourlyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        hourlyIntent.setData(Uri.parse(hourlyIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_hourly_list, hourlyIntent);
        views.setEmptyView(R.id.widget_hourly_list, R.layout.view_widget_empty);
    }

    /**
     * Draws a solid dark background with the given transparency and rounded corners and sets it as
     * a bitmap on the widget.
     */
    protected void setBackgroundAlpha(Context context, RemoteViews views, int appWidgetId, float backgroundTransparency) {
        try {
            // Both gradient colors are the same, so the result is a single solid color.
            Drawable drawable = createGradient(context, ContextCompat.getColor(context, R.color.dark), ContextCompat.getColor(context, R.color.dark));

            // Transparency is a fraction scaled to 0..255 alpha; for example 0.4 gives
            // Math.round(102.0) = 102.
            drawable.setAlpha(Math.round(backgroundTransparency * 255));

            Bitmap bitmap = RoundedCornerDrawable.toBitmap(drawable);
            Canvas canvas = new Canvas(bitmap);
            // The rounded drawable is drawn back onto the same bitmap's canvas, so the bitmap
            // passed to the views carries the rounded result.
            RoundedCornerDrawable rounded = new RoundedCornerDrawable(bitmap);
            rounded.setCornerRadius(50);
            rounded.draw(canvas);

            views.setImageViewBitmap(R.id.iv_background_widget, bitmap);

        } catch (Resources.NotFoundException e) {
            DebugLogger.logException(e);
        }
    }

    /**
     * Asks for fresh weather only when all inputs are present, the store says a refresh is due for
     * this address, the network is up, and the data is old enough.
     */
    protected void refreshIfStale(Context context, Address address, WeatherEntity weatherEntity) {

        if (context == null
                || address == null
                || weatherEntity == null) {
            return;
        }

        if (WidgetStore.isRefreshDue(address.getId())) {
            if (DateUtils.isNetworkAvailable(context)) {
                // refresh when the data is at least 30 minutes old
                if (Math.abs(System.currentTimeMillis() - weatherEntity.getUpdated()) >= 1800000L) {
                    requestRefresh(context, address);
                }
            }
        }
    }

    private GradientDrawable createGradient(Context context, int color1, int color2) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color1, color2});
    }

    /**
     * Copies the clock format and temperature unit from the app preferences into the fields the
     * drawing code reads.
     */
    protected void updateFormatPrefs(Context context) {
        AppPreferences appSettings = new AppPreferences(context);
        if (appSettings.is12HourFormat()) {
            timeFormat = "12h";
        } else {
            timeFormat = "24h";
        }

        if (appSettings.isFahrenheit()) {
            temperatureUnit = "F";
        } else {
            temperatureUnit = "C";
        }
    }

    /**
     * Builds a broadcast back to the concrete subclass (getClass) carrying the widget id and
     * action name as extras.
     */
    protected PendingIntent createActionIntent(Context context, int appWidgetId, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("com.mobiweatherteam.weatherreport.radar.widgetWIDGET_ACTION", action);
        // Request code is always 0, so appending the widget id to the action is what keeps each
        // action and widget pair a separate PendingIntent; without it FLAG_UPDATE_CURRENT would
        // give every widget the last widget's id.
        intent.setAction(action + String.valueOf(appWidgetId));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Queues a refresh for this address on WidgetService; failures to enqueue are logged and the
     * widget keeps its current data.
     */
    protected void requestRefresh(Context context, Address address) {
        try {
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra("WIDGET_REFRESH", "WIDGET_REFRESH");
            intent.putExtra("ADDRESS_ID", address.getId());
            WidgetService.enqueueWork(context, intent);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    /**
     * Toggles only the two refresh icons: the animated one while the widget has a label from a
     * refresh request, the static one otherwise.
     */
    protected void updateRefreshState(Context context, int appWidgetId) {
        // Inflates the subclass layout just to carry the two visibility changes; its other views
        // are not set here.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));

        if (WidgetStore.hasLabel(appWidgetId)) {
            views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
            views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_refresh_widget, View.VISIBLE);
            views.setViewVisibility(R.id.iv_refresh_widget_animation, View.GONE);
        }

        // A partial update sets only these two visibilities and keeps the rest of the widget.
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
    }
}
