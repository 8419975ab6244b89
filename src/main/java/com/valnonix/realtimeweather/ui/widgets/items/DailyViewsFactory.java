/*
 * Builds the rows of the daily forecast list widget. On create and on each data-set change,
 * loadItems picks this widget's address and copies a five-day slice of its daily forecast into
 * items, and getViewAt turns each entry into a row layout. onDataSetChanged first re-reads the
 * unit preference and consumes any pending next-page request for this widget id, so paging and
 * unit changes show only after a refresh. loadItems fills pageIndex, addressId, addressName and
 * timeZoneName, and getViewAt then reads them.
 */
package com.valnonix.realtimeweather.ui.widgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.common.DateUtils;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.ui.widgets.WidgetAddressController;
import com.valnonix.realtimeweather.ui.widgets.WidgetStore;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Feeds the daily widget list with a five-row window over the stored daily forecast. The window
 * advances one page each time the widget id is posted in WidgetStore.dailyNextWidgetIds.
 */
public class DailyViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private RemoteViews remoteViews;
    private List<WeatherItem> items = new ArrayList<>();
    private boolean metricUnits;
    private AppPreferences settings;
    /**
     * Read from the launching intent, or INVALID_APPWIDGET_ID when the extra is absent; used both
     * for stored-address lookups and to match paging requests.
     */
    private int widgetId;
    /**
     * Seeded from WidgetStore and overwritten by each load; if the id differs between loads,
     * pageIndex goes back to 0.
     */
    private long addressId;
    private String addressName = "";
    /**
     * Replaced by the forecast's time zone once data loads; getViewAt formats each day's weekday
     * in this zone.
     */
    private String timeZoneName = TimeZone.getDefault().getDisplayName();
    /**
     * Zero-based page of five entries; onDataSetChanged advances it, and loadItems or
     * showPlaceholders reset it.
     */
    private int pageIndex = 0;

    private WeatherSdk weatherClient;
    private WidgetAddressController addressLoader;

    public DailyViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.settings = new AppPreferences(this.context);
        this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.addressId = WidgetStore.getAddressId(this.context, this.widgetId);
        this.metricUnits = settings.isMetricUnits();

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
        // Uses the larger layout variant when WidgetStore reports a large resolution; the same
        // view ids are set on either layout.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_item);
        if (WidgetStore.isLargeResolution(context)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_item_s8);
        }

        // A position past the loaded entries gets the bare layout with no text set, so with fewer
        // than five days the last rows stay blank.
        if (position <= (items.size() - 1)) {
            WeatherItem item = items.get(position);
            if (item != null) {
                // Short weekday name, such as Mon, for the day's millisecond time in the
                // forecast's zone.
                remoteViews.setTextViewText(R.id.tv_day_item_widget_hourly, DateUtils.format(item.time, timeZoneName, "EEE"));
                remoteViews.setImageViewResource(R.id.iv_summary_item_widget_hourly, WeatherUtils.getIconResource(item.icon, item.summary));
                if (metricUnits) {
                    // The stored values are Fahrenheit, so they are converted only when metric units
                    // are selected.
                    remoteViews.setTextViewText(R.id.tv_temp_max_item_widget_hourly, String.valueOf(Math.round(WeatherUtils.toCelsius(item.tempMax))));
                    remoteViews.setTextViewText(R.id.tv_temp_min_item_widget_hourly, String.valueOf(Math.round(WeatherUtils.toCelsius(item.tempMin))));
                } else {
                    remoteViews.setTextViewText(R.id.tv_temp_max_item_widget_hourly, String.valueOf(Math.round(item.tempMax)));
                    remoteViews.setTextViewText(R.id.tv_temp_min_item_widget_hourly, String.valueOf(Math.round(item.tempMin)));
                }

            } else {
                // Null entries come from showPlaceholders and are drawn as dashes with no icon.
                remoteViews.setTextViewText(R.id.tv_day_item_widget_hourly, "--");
                remoteViews.setImageViewBitmap(R.id.iv_summary_item_widget_hourly, null);
                remoteViews.setTextViewText(R.id.tv_temp_max_item_widget_hourly, "--");
                remoteViews.setTextViewText(R.id.tv_temp_min_item_widget_hourly, "--");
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
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position, 0 to 4, which hasStableIds declares stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Re-read here so a unit change shows on the next refresh.
        this.metricUnits = settings.isMetricUnits();

        // The shared set holds widget ids as strings; each posted id moves this widget forward one
        // page and is removed so that it counts once.
        if (WidgetStore.dailyNextWidgetIds.contains(String.valueOf(widgetId))) {
            WidgetStore.dailyNextWidgetIds.remove(String.valueOf(widgetId));
            pageIndex++;
        }

        loadItems();
    }

    @Override
    public int getCount() {
        // Always five rows, the same page size loadItems uses, whatever the number of loaded
        // entries.
        return 5;
    }


    private WeatherItem convertDay(DataDay day) {
        WeatherItem item = new WeatherItem();

        item.icon = day.getIcon();
        item.summary = day.getSummary();
        // The forecast time is multiplied by 1000 to give the milliseconds passed to
        // DateUtils.format.
        item.time = day.getTime() * 1000L;
        item.tempMin = day.getTemperatureMin();
        item.tempMax = day.getTemperatureMax();

        return item;
    }

    private void loadItems() {

        // The widget's stored address position is resolved to an Address; a null result leads to
        // placeholders.
        int index = WidgetStore.getAddressPosition(context, widgetId);
        Address address = addressLoader.selectAddress(context, index, widgetId);

        // Cleared before rebuilding; the new slice is gathered in data and appended at the end.
        items.clear();
        List<WeatherItem> data = new ArrayList<>();
        if (address != null) {

            // A different address starts again at page 0, so a page advanced for one place is not
            // carried over to another.
            if (this.addressId != address.getId()) {
                this.pageIndex = 0;
            }
            this.addressId = address.getId();

            WeatherEntity weather = address.getWeatherEntity();
            if (weather != null && weather.getDaily() != null && weather.getDaily().getData() != null) {

                this.timeZoneName = weather.getTimezone();
                this.addressName = address.getAddressName();

                // Because (pageIndex - 1) * 5 is below pageIndex * 5, the reset happens once the
                // page start reaches the data size. With 8 days, page 2 starts at 10 and wraps to
                // 0, so the pages cycle 0, 1, 0.
                if (((pageIndex - 1) * 5) >= weather.getDaily().getData().size() || (pageIndex * 5) >= weather.getDaily().getData().size()) {
                    pageIndex = 0;
                }

                // Example with 8 days: page 0 gives from 0 and to 5, and the loop adds indexes 0
                // to 4. Page 1 gives to 10, which is past the end, so from becomes 5 - 2 = 3 and
                // the loop adds indexes 3 to 7. With 5 days or fewer, from stays at 0.
                int fromIndex = pageIndex * 5;
                int toIndex = (pageIndex + 1) * 5;
                // Shift the page start back when the page runs past the end of the data
                if (toIndex >= weather.getDaily().getData().size()) {
                    int diff = (toIndex - weather.getDaily().getData().size());
                    fromIndex = Math.max(0, fromIndex - diff);
                }

                // Indexes past the end of the data are skipped.
                for (int i = fromIndex; i < toIndex; i++) {
                    if (i < weather.getDaily().getData().size()) {
                        data.add(convertDay(weather.getDaily().getData().get(i)));
                    }
                }

            } else {
                // Missing weather or daily data also resets paging and shows dashes.
                showPlaceholders();
            }
        } else {
            showPlaceholders();
        }

        items.addAll(data);
    }

    /**
     * Resets paging and appends null entries, which getViewAt draws as dashes; items was cleared
     * just before, so only nulls remain.
     */
    public void showPlaceholders() {
        pageIndex = 0;
        for (int i = 0; i <= 5; i++) {
            items.add(null);
        }
    }
}
