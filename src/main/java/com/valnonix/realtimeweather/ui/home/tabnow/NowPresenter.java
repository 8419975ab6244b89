/*
 * Turns the held address into the Now tab's content. setAddress checks the view and the address,
 * then showWeather fills the panels, the hourly list, the two charts and the daily list from the
 * stored WeatherEntity, and loadRadar opens the radar page in a WebView. refreshData only starts a
 * fetch. The tab is redrawn when setAddress is called again. The presenter is on the EventBus
 * between onAttach and onDetach so that onMessageEvent can toggle the auto-start warning. The
 * click handlers read the same address field and do nothing when it carries no weather.
 */
package com.valnonix.realtimeweather.ui.home.tabnow;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.DateUtils;
import com.common.DebugLogger;
import com.jndwork.weathersdk.events.EventType;
import com.jndwork.weathersdk.events.MessageEvent;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.jndwork.weathersdk.network.listener.WeatherListener;
import com.jndwork.weathersdk.network.request.WeatherRequest;
import com.valnonix.realtimeweather.models.BarChartItem;
import com.valnonix.realtimeweather.models.eventbus.EventSettings;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.radar.WebRadarOverlay;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;
import com.valnonix.realtimeweather.ui.home.tabhourly.HourlyDetailDialog;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stored weather of the address on the Now tab and fetches it again on refresh. A
 * finished fetch is announced with DATA_CHANGED, upon which HomeFragment hands the address, read
 * again, to every tab.
 */
public class NowPresenter extends BasePresenter<NowContract.NowView> implements NowContract.Presenter {
    /**
     * Hours in the list and the temperature chart.
     */
    private static final int HOURS = 24;

    /**
     * The address from the last setAddress call made while a view was attached. It is null before
     * that and after a null address, and refreshData and every click handler read it.
     */
    private Address address;
    /**
     * One dialog object serves both the current-weather dialog and the detail dialog.
     */
    private final HourlyDetailDialog detailDialog = new HourlyDetailDialog();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without registration onMessageEvent is never called. It pairs with the unregister in
        // onDetach, since EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Unregistering before the base detach keeps events from arriving while the presenter is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void setAddress(Address address) {
        // The early return also skips the assignment below, so an address passed while no view is
        // attached is lost.
        if (getView() == null) {
            return;
        }
        // The change is judged before the field is overwritten, and null on either side counts as
        // a change. For example, id 5 followed by a refreshed id 5 keeps the scroll, while id 5
        // followed by id 7 resets it.
        boolean changed = address == null || this.address == null || address.getId() != this.address.getId();
        this.address = address;
        // The lock icon is refreshed even when the address is null.
        getView().setLockIcon(AppPreferences.getInstance().isLockScreenEnabled());
        if (address == null) {
            getView().setContentVisibility(View.GONE);
            return;
        }
        if (changed) {
            // Only a different place scrolls back to the top, so refreshing the same place keeps
            // the user's position.
            getView().resetScroll();
        }
        WeatherEntity weather = address.getWeatherEntity();
        // HomeFragment fetches the weather of an address that has none.
        if (weather == null) {
            getView().setContentVisibility(View.GONE);
            return;
        }
        getView().setContentVisibility(View.VISIBLE);
        showWeather(weather);
        // The radar page reloads on every setAddress call with weather, even for the same place.
        loadRadar();
    }

    @Override
    public void refreshData() {
        // Nothing can be fetched until an address has been set.
        if (address == null) {
            return;
        }
        if (!DateUtils.isNetworkAvailable(context)) {
            DateUtils.showToast(context, context.getString(R.string.network_not_found));
            return;
        }
        // The result string is not read. A failure is only logged, so the user gets no message and
        // the old weather stays on screen.
        new WeatherRequest(context, new WeatherListener() {
            @Override
            public void onSuccess(String result, long addressId) {
                EventBus.getDefault().post(new MessageEventSettings(EventSettings.DATA_CHANGED));
            }

            @Override
            public void onFailure(String message, long addressId) {
                DebugLogger.debug(message);
            }
        }).fetch(address.getLatitude(), address.getLongitude(), address.getId());
    }

    /**
     * This is called only from setAddress after the view check. It needs at least one daily entry,
     * because get(0) is taken as today.
     */
    private void showWeather(WeatherEntity weather) {
        Currently currently = weather.getCurrently();
        List<DataDay> days = weather.getDaily().getData();
        DataDay today = days.get(0);
        List<DataHour> hours = weather.getHourly().getData();
        // The list is capped at HOURS: 48 hours give the first 24, and 10 hours stay 10. subList
        // returns a view backed by the weather's own list.
        hours = hours.subList(0, Math.min(HOURS, hours.size()));
        int offset = WeatherUtils.getTimezoneOffset(weather.getTimezone());
        boolean is12Hour = AppPreferences.getInstance().is12HourFormat();
        // In 12-hour mode showHourAndType gets the time and the AM/PM marker separately. In
        // 24-hour mode the marker is empty.
        String timePattern = is12Hour ? "hh:mm a" : "HH:mm";

        getView().showDateTime(currently, offset);
        getView().showHourAndType(DateFormatter.formatTime(offset, is12Hour ? "hh:mm" : "HH:mm"),
                is12Hour ? DateFormatter.formatTime(offset, "a") : "");
        // Times are in seconds. 1000L makes the product a long, so a value like 1,700,000,000
        // becomes 1,700,000,000,000 ms without int overflow.
        getView().showSunriseSunset(DateFormatter.formatTime(today.getSunriseTime() * 1000L, offset, timePattern),
                DateFormatter.formatTime(today.getSunsetTime() * 1000L, offset, timePattern));
        getView().showUvIndex(WeatherUtils.formatUvIndex(context, currently.getUvIndex()));
        // The text reads as the precipitation type in parentheses followed by the formatted
        // probability.
        getView().showChanceOfRain("(" + WeatherUtils.getPrecipTypeText(context, currently.getPrecipType()) + ")"
                + WeatherUtils.formatProbability(currently.getPrecipProbability()));
        getView().setDailySummary(WeatherUtils.translateSummary(today.getSummary(), context));
        getView().showHourly(hours);
        // The selected index refers to the capped list and is -1 when no hour covers the present
        // moment.
        getView().showCurrentWeather(currently, today, findSelectedHour(hours));

        boolean isFahrenheit = AppPreferences.getInstance().isFahrenheit();
        List<Integer> temperatures = new ArrayList<>();
        for (DataHour hour : hours) {
            // Hourly temperatures are rounded to whole degrees in the chosen unit, so 71.6 °F
            // gives 72, or 22 after conversion to Celsius.
            temperatures.add((int) Math.round(isFahrenheit ? hour.getTemperature() : WeatherUtils.toCelsius(hour.getTemperature())));
        }
        getView().showTemperatureChart(temperatures);

        getView().showDaily(days);
        // Every bar is drawn on the scale of the lowest and highest temperature of the days shown.
        int rangeMin = Integer.MAX_VALUE;
        int rangeMax = Integer.MIN_VALUE;
        List<BarChartItem> bars = new ArrayList<>();
        for (DataDay day : days) {
            int max = (int) Math.round(isFahrenheit ? day.getTemperatureMax() : WeatherUtils.toCelsius(day.getTemperatureMax()));
            int min = (int) Math.round(isFahrenheit ? day.getTemperatureMin() : WeatherUtils.toCelsius(day.getTemperatureMin()));
            // Lows set the bottom of the range and highs set the top. Days of (30, 20) and (25,
            // 15) give a range of 15 to 30.
            rangeMin = Math.min(rangeMin, min);
            rangeMax = Math.max(rangeMax, max);
            bars.add(new BarChartItem(max, min));
        }
        // A second pass is needed because the range is known only after every day has been read.
        // Note that setRange takes the high first.
        for (BarChartItem bar : bars) {
            bar.setRange(rangeMax, rangeMin);
        }
        getView().showChartDaily(bars);
    }

    /**
     * The index of the hour that holds the present moment, or -1 when none of them does.
     */
    private static int findSelectedHour(List<DataHour> hours) {
        // The time is converted to seconds to match getTime. An hour starting at t covers t up to
        // t + 3599.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < hours.size(); i++) {
            if (hours.get(i).getTime() <= now && now < hours.get(i).getTime() + 3600) {
                return i;
            }
        }
        return -1;
    }

    private void loadRadar() {
        String radarType = AppPreferences.getInstance().getRadarType();
        // The spinner stays until ChromeClient sees 100 percent or ViewClient sees the page
        // finish.
        getView().setRadarProgressVisibility(View.VISIBLE);
        // The page address is built from the place's coordinates, the overlay name for the chosen
        // radar type and that type's unit query. New clients are made for each load.
        getView().loadRadarMap("https://embed.windy.com/embed2.html?lat=" + address.getLatitude()
                + "&lng=" + address.getLongitude()
                + "&overlay=" + WebRadarOverlay.toOverlayName(radarType)
                + WebRadarOverlay.buildUnitQuery(context, radarType), new ChromeClient(), new ViewClient());
    }

    @Override
    public void toggleLockScreen() {
        // The preference is flipped first, and the receiver is then registered or the lock screen
        // stopped to match it.
        boolean enabled = !AppPreferences.getInstance().isLockScreenEnabled();
        AppPreferences.getInstance().setLockScreenEnabled(enabled);
        if (enabled) {
            WeatherUtils.registerLockScreenReceiver(context);
        } else {
            WeatherUtils.stopLockScreen(context);
        }
        getView().setLockIcon(enabled);
        // Other subscribers are told about the new lock-screen state through this event.
        EventBus.getDefault().post(new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE));
    }

    @Override
    public void onWeatherDetailCurrentClicked() {
        // A null address and an address without weather both skip the dialog.
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        if (weather != null) {
            // The first daily entry is passed as today.
            detailDialog.showCurrentlyDialog(context, weather.getCurrently(),
                    WeatherUtils.getTimezoneOffset(weather.getTimezone()), weather.getDaily().getData().get(0));
        }
    }

    @Override
    public void onWeatherDetailClicked() {
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        if (weather != null) {
            detailDialog.showWeatherDetailDialog(context, weather, weather.getCurrently(),
                    WeatherUtils.getTimezoneOffset(weather.getTimezone()));
        }
    }

    @Override
    public void onDayClicked(int position) {
        if (address != null && address.getWeatherEntity() != null) {
            // The position indexes the daily data shown by showDaily, so it must come from that
            // list.
            getView().openHourlyByTime(address.getId(), address.getWeatherEntity().getDaily().getData().get(position));
        }
    }

    @Override
    public void handleActivityResult() {
        // The warning is hidden whatever the result of the activity was.
        getView().setAutoStartVisibility(View.GONE);
    }

    /**
     * The drawer shows this warning icon when it hides its own auto-start panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (getView() != null) {
            // Any event type other than SHOW_ICON_WARNING hides the warning.
            getView().setAutoStartVisibility(event.event == EventType.SHOW_ICON_WARNING ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This is an inner class so that it can reach getView; it can outlive the view, hence the null
     * check.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Intermediate progress values leave the spinner showing.
            if (progress == 100 && getView() != null) {
                getView().setRadarProgressVisibility(View.GONE);
            }
        }
    }

    /**
     * Both hooks hide the spinner, so whichever fires first clears it.
     */
    public class ViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The page covers the placeholder image from now on.
            if (getView() != null) {
                getView().setRadarImageVisibility(View.GONE);
                getView().setRadarProgressVisibility(View.GONE);
            }
        }
    }
}
