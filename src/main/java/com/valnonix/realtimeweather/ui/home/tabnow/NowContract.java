package com.valnonix.realtimeweather.ui.home.tabnow;

import android.webkit.WebView;

import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.valnonix.realtimeweather.models.BarChartItem;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpPresenter;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.MvpView;

import java.util.List;

/**
 * The contract between the Now tab and its presenter.
 */
public interface NowContract {

    /**
     * Implemented by the Now tab's view. The presenter pushes every piece of displayed weather
     * through these calls.
     */
    interface NowView extends MvpView {
        /**
         * offsetMs is the place's offset from UTC in milliseconds.
         */
        void showDateTime(Currently currently, int offsetMs);

        void showCurrentWeather(Currently currently, DataDay today, int selectedHour);

        void showSunriseSunset(String sunrise, String sunset);

        void showHourAndType(String hour, String type);

        void showUvIndex(String uvIndex);

        void showChanceOfRain(String chanceOfRain);

        void setDailySummary(String summary);

        /**
         * showTemperatureChart expects values for exactly these hours in this order. Send both
         * from the same list, or the chart points shift against the rows.
         */
        void showHourly(List<DataHour> hourly);

        void showDaily(List<DataDay> daily);

        /**
         * The temperatures of the hours of showHourly, in the user's unit and the same order.
         */
        void showTemperatureChart(List<Integer> chartData);

        /**
         * Daily bars are separate from showDaily's list.
         */
        void showChartDaily(List<BarChartItem> chartItems);

        void setRadarImageVisibility(int visibility);

        void setRadarProgressVisibility(int visibility);

        /**
         * The presenter supplies both web clients, so the page-loading callbacks are the
         * presenter's.
         */
        void loadRadarMap(String url, NowPresenter.ChromeClient chromeClient, NowPresenter.ViewClient viewClient);

        void destroyRadarMap();

        void setLockIcon(boolean locked);

        /**
         * The first argument is the id of the address whose day is shown.
         */
        void openHourlyByTime(Long addressId, DataDay day);

        void setContentVisibility(int visibility);

        void resetScroll();

        /**
         * Hands the presenter the radar WebView itself, not just its visibility.
         */
        WebView getRadarWebView();

        void setSelectedHour(int selectedHour);

        void setAutoStartVisibility(int visibility);
    }

    /**
     * setAddress(null) hides the content, per its own contract.
     */
    interface Presenter extends MvpPresenter {
        void toggleLockScreen();

        void refreshData();

        /**
         * A null address hides the content.
         */
        void setAddress(Address address);

        void onWeatherDetailCurrentClicked();

        void onWeatherDetailClicked();

        void onDayClicked(int position);

        /**
         * The auto-start settings (request 1112) returned.
         */
        void handleActivityResult();
    }
}
