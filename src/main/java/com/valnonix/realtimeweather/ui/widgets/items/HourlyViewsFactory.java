/*
 * Builds the rows of the hourly forecast list widget in the same way as the daily factory, but
 * over hourly data. loadItems picks the widget's address, copies a five-hour slice into items and
 * records the forecast's UTC offset, and getViewAt renders each entry as a time, an icon and one
 * temperature. onDataSetChanged re-reads the unit and clock preferences and consumes a pending
 * next-page request from WidgetStore.hourlyNextWidgetIds before reloading. Paging resets and wraps
 * exactly as in the daily list.
 */
package com.valnonix.realtimeweather.ui.widgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.widgets.WidgetAddressController;
import com.valnonix.realtimeweather.ui.widgets.WidgetStore;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Feeds the hourly widget list with a five-row window over the stored hourly forecast. Paging is
 * driven by WidgetStore.hourlyNextWidgetIds.
 */
public class HourlyViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private RemoteViews remoteViews;
    private volatile List<WeatherItem> items = new ArrayList<>();
    private boolean metricUnits;
    /**
     * Choice between 12-hour and 24-hour times, re-read on each data-set change.
     */
    private boolean use12HourClock;
    private AppPreferences settings;
    private int widgetId;
    private long addressId;
    private String addressName = "";
    private String timeZoneName = TimeZone.getDefault().getDisplayName();
    private int pageIndex = 0;
    /**
     * The forecast's offset from UTC in milliseconds, used in place of a zone name to format hour
     * times; it keeps its last value when a load finds no hourly data.
     */
    private int utcOffsetMs = 0;

    private WeatherSdk weatherClient;
    private WidgetAddressController addressLoader;

    public HourlyViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.settings = new AppPreferences(this.context);
        // INVALID_APPWIDGET_ID when the intent carries no widget id; used for the address lookup
        // and for matching paging requests.
        this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.addressId = WidgetStore.getAddressId(this.context, this.widgetId);
        this.metricUnits = settings.isMetricUnits();
        this.use12HourClock = settings.is12HourFormat();

        this.weatherClient = new WeatherSdk();
        this.weatherClient.init(this.context, "com.mobiweatherteam.weatherreport.radar.widget");

        this.addressLoader = new WidgetAddressController(weatherClient.getAddressRepository());
    }

    @Override
    public void onCreate() {
        loadItems();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public RemoteViews getViewAt(int position) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_hourly_item);
        if (WidgetStore.isLargeResolution(context)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_hourly_item_s8);
        }

        // A position past the loaded entries gets the bare layout with no text set.
        if (position <= (items.size() - 1)) {
            WeatherItem item = items.get(position);
            if (item != null) {

                remoteViews.setImageViewResource(R.id.iv_summary_item_widget_hourly, WeatherUtils.getIconResource(item.icon, item.summary));

                // Only tempMax is shown; convertHour puts the single hourly temperature in both
                // fields.
                if (metricUnits) {
                    remoteViews.setTextViewText(R.id.tv_temp_max_item_widget_hourly, String.valueOf(Math.round(WeatherUtils.toCelsius(item.tempMax))));
                } else {
                    remoteViews.setTextViewText(R.id.tv_temp_max_item_widget_hourly, String.valueOf(Math.round(item.tempMax)));
                }

                if (use12HourClock) {
                    // For example 03:00 PM with the 12-hour pattern or 15:00 with the 24-hour one,
                    // after shifting by utcOffsetMs.
                    remoteViews.setTextViewText(R.id.tv_day_item_widget_hourly, DateFormatter.formatTime(item.time, utcOffsetMs, "hh:mm a"));
                } else {
                    remoteViews.setTextViewText(R.id.tv_day_item_widget_hourly, DateFormatter.formatTime(item.time, utcOffsetMs, "HH:mm"));
                }
            } else {
                // Null entries from showPlaceholders are drawn as dashes with no icon.
                remoteViews.setTextViewText(R.id.tv_day_item_widget_hourly, "--");
                remoteViews.setImageViewBitmap(R.id.iv_summary_item_widget_hourly, null);
                remoteViews.setTextViewText(R.id.tv_temp_max_item_widget_hourly, "--");
            }
        }

        // Fill-in intent merged into the list's click template, so tapping any row passes this
        // address's name and id.
        Intent i = new Intent();
        i.putExtra("ADDRESS_NAME", addressName);
        i.putExtra("ADDRESS_ID", addressId);
        remoteViews.setOnClickFillInIntent(R.id.ll_item_widget_hourly, i);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Both preferences are re-read so changes show on the next refresh.
        this.metricUnits = settings.isMetricUnits();
        this.use12HourClock = settings.is12HourFormat();

        // Each posted string id advances this widget one page and is removed so that it counts
        // once.
        if (WidgetStore.hourlyNextWidgetIds.contains(String.valueOf(widgetId))) {
            WidgetStore.hourlyNextWidgetIds.remove(String.valueOf(widgetId));
            pageIndex++;
        }
        loadItems();
    }

    @Override
    public int getCount() {
        // Always five rows, the same page size loadItems uses.
        return 5;
    }

    private WeatherItem convertHour(DataHour hour) {
        WeatherItem item = new WeatherItem();

        item.icon = hour.getIcon();
        item.summary = hour.getSummary();
        // Multiplied by 1000 to give milliseconds for DateFormatter.formatTime.
        item.time = hour.getTime() * 1000L;
        // An hour has one temperature, so it fills both fields.
        item.tempMin = hour.getTemperature();
        item.tempMax = hour.getTemperature();

        return item;
    }

    private void loadItems() {

        int index = WidgetStore.getAddressPosition(context, widgetId);
        Address address = addressLoader.selectAddress(context, index, widgetId);

        // Cleared first; the new slice is collected in data and appended at the end.
        items.clear();
        List<WeatherItem> data = new ArrayList<>();

        if (address != null) {
            // A different address starts again at page 0.
            if (this.addressId != address.getId()) {
                this.pageIndex = 0;
            }

            this.addressId = address.getId();
            WeatherEntity weather = address.getWeatherEntity();
            // An empty hourly list goes to placeholders, as a missing one does.
            if (weather != null && weather.getHourly() != null && !WeatherUtils.isEmpty(weather.getHourly().getData())) {

                try {
                    // Hours become milliseconds, so an offset of -5 gives -5 * 3,600,000 =
                    // -18,000,000. A NumberFormatException leaves the previous offset in place.
                    utcOffsetMs = (int) (weather.getOffset() * 60f * 60f * 1000f);
                } catch (NumberFormatException ignored) {
                }

                this.addressName = address.getAddressName();

                // This resets once the page start reaches the data size; with 8 hours, page 2
                // starts at 10 and wraps to page 0.
                if (((pageIndex - 1) * 5) >= weather.getHourly().getData().size() || (pageIndex * 5) >= weather.getHourly().getData().size()) {
                    pageIndex = 0;
                }

                // The window is the same as the daily one; with 8 hours, page 1 covers indexes 3
                // to 7.
                int fromIndex = pageIndex * 5;
                int toIndex = (pageIndex + 1) * 5;
                // Shift the page start back when the page runs past the end of the data
                if (toIndex >= weather.getHourly().getData().size()) {
                    int diff = (toIndex - weather.getHourly().getData().size());
                    fromIndex = Math.max(0, fromIndex - diff);
                }

                // An exception while converting is printed, and the entries gathered before it are
                // still kept.
                try {
                    for (int i = fromIndex; i < toIndex; i++) {
                        if (i < weather.getHourly().getData().size()) {
                            data.add(convertHour(weather.getHourly().getData().get(i)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                showPlaceholders();
            }
        } else {
            showPlaceholders();
        }

        items.addAll(data);
    }

    /**
     * Resets paging and appends null entries that getViewAt draws as dashes; items was cleared
     * just before.
     */
    public void showPlaceholders() {
        pageIndex = 0;
        for (int i = 0; i <= 5; i++) {
            items.add(null);
        }
    }
}
