/*
 * Runs the home "now" tab as the passive view of a presenter, showing current conditions, hourly
 * and daily lists, a temperature line chart, a daily bar-chart list and a radar web page. The
 * presenter sends data in through the show and set methods, and clicks, pull-to-refresh, address
 * changes and day taps are passed back to it. Adapters are built empty in onViewCreated(View) and
 * attached in setupViews. List widths, chart axes and header visibility are then worked out again
 * each time new data arrives. Most view methods first check the host activity or bound views for
 * null, so a late call does nothing. It also manages a shared interstitial ad behind the gift icon
 * and the radar WebView's lifecycle, controlled by the adsEnabled and radarDisabled flags in
 * AppConfig.
 */
package com.valnonix.realtimeweather.ui.home.tabnow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.DateUtils;
import com.common.DebugLogger;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdListener;
import com.jndwork.weathersdk.events.WeatherEvent;
import com.jndwork.weathersdk.events.WeatherEventType;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.DataDay;
import com.jndwork.weathersdk.models.weather.DataHour;
import com.valnonix.realtimeweather.AppConfig;
import com.valnonix.realtimeweather.chart.LineChartFormatter;
import com.valnonix.realtimeweather.models.BarChartItem;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BaseFragment;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;
import com.valnonix.realtimeweather.ui.home.hourly.HourlyByTimeFragment;
import com.valnonix.realtimeweather.ui.home.tabnow.adapter.ChartDailyAdapter;
import com.valnonix.realtimeweather.ui.home.tabnow.adapter.WeatherDailyAdapter;
import com.valnonix.realtimeweather.ui.home.tabnow.adapter.WeatherHourlyAdapter;
import com.valnonix.realtimeweather.ui.radar.RadarActivity;
import com.valnonix.realtimeweather.utils.AdHolder;
import com.valnonix.realtimeweather.utils.AutoStartUtils;
import com.valnonix.realtimeweather.utils.DateFormatter;
import com.valnonix.realtimeweather.util.DeviceHelper;
import com.valnonix.realtimeweather.util.FragmentUtils;
import com.valnonix.realtimeweather.util.ScreenUtils;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.valnonix.realtimeweather.util.ads.AdHelper;
import com.valnonix.realtimeweather.util.ads.ShareUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the swipe layout's refresh listener, the daily adapter's click view, and the NowView for
 * the presenter type named in getPresenterClass.
 */
public class NowFragment extends BaseFragment<NowContract.Presenter> implements SwipeRefreshLayout.OnRefreshListener, BaseListAdapter.BaseView, NowContract.NowView {
    @BindView(R.id.hoz_scroll_hourly)
    HorizontalScrollView hsvHourly;
    @BindView(R.id.hsv_daily)
    HorizontalScrollView hsvDaily;
    @BindView(R.id.rvHour)
    RecyclerView rvHourly;
    @BindView(R.id.rvDay)
    RecyclerView rvDaily;
    @BindView(R.id.rvChartDaily)
    RecyclerView rvChartDaily;
    @BindView(R.id.web_radar_address)
    WebView wvRadarMap;
    @BindView(R.id.line_chart_hourly)
    LineChart lineChart;
    @BindView(R.id.scrollWeather)
    NestedScrollView nestedScrollView;
    @BindView(R.id.ivWeatherHome)
    ImageView ivWeatherHome;
    @BindView(R.id.ivPrecipType)
    ImageView ivPrecipType;
    @BindView(R.id.fr_group_radar)
    FrameLayout flRadar;
    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    // min temperature
    @BindView(R.id.tvMinTemperature)
    TextView tvMinTemperature;
    // max temperature
    @BindView(R.id.tvMaxTemperature)
    TextView tvMaxTemperature;
    @BindView(R.id.tvSunrise)
    TextView tvSunriseHome;
    @BindView(R.id.tvSunset)
    TextView tvSunsetHome;
    @BindView(R.id.tvHumidity)
    TextView tvHumidityHome;
    @BindView(R.id.tvWind)
    TextView tvWind;
    @BindView(R.id.tv_chance_of_rain)
    TextView tvChanceOfRainHome;
    @BindView(R.id.tvPressure)
    TextView tvPressureHome;
    @BindView(R.id.lnl_currently)
    LinearLayout lnlCurrently;
    @BindView(R.id.rll_hour)
    RelativeLayout rllHourly;
    @BindView(R.id.lnl_details)
    LinearLayout lnlWeatherDetails;
    @BindView(R.id.ll_detail_weather_detail)
    LinearLayout lnlDetailWeather;
    @BindView(R.id.ll_detail_currently)
    LinearLayout lnlDetailCurrently;
    @BindView(R.id.rll_share)
    RelativeLayout rllShare;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tvPrecipitation)
    TextView tvPrecipitationHome;
    @BindView(R.id.tvWillHome)
    TextView tvWindchillHome;
    @BindView(R.id.tvDewPoint)
    TextView tvDewPointHome;
    @BindView(R.id.tvCloudCover)
    TextView tvCloudCoverHome;
    @BindView(R.id.tv_uv_index)
    TextView tvUVIndexHome;
    @BindView(R.id.iv_moon_phases)
    ImageView ivMoonPhasesHome;
    @BindView(R.id.tv_moon_phases)
    TextView tvMoonPhasesHome;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvHourType)
    TextView tvHourType;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_warning_auto_start_manager)
    AppCompatImageView ivWarningAutoStartManager;
    @BindView(R.id.progress_bar_radar)
    ProgressBar progressBarLoadRadarMap;
    @BindView(R.id.iv_fake_radar_map)
    ImageView ivFakeRadarMap;
    @BindView(R.id.iv_gift_home)
    ImageView ivGiftHome;
    @BindView(R.id.iv_lock_home)
    ImageView ivLockScreen;
    @BindView(R.id.iv_rate_home)
    ImageView ivRate;
    @BindView(R.id.tvTypeTemperature)
    TextView tvTypeTemperature;
    @BindView(R.id.tv_wind_speed)
    TextView tvWindSpeed;

    /**
     * Width in dp of one hourly item, used by showHourly in the wide layout. It is static, so all
     * instances and any other class reading it see the last value written, and each onCreate
     * overwrites the initial 70 with 50 or 65.
     */
    public static int hourlyItemWidthDp = 70;
    /**
     * Id of the last non-null address given to showAddress. It stays 0 until then and is sent as
     * the ADDRESS_ID extra when the radar screen opens.
     */
    private long addressId;
    private WeatherDailyAdapter dailyAdapter;
    private WeatherHourlyAdapter hourlyAdapter;
    private ChartDailyAdapter chartDailyAdapter;
    /**
     * Counts reload attempts after load failures. A close resets it, and so does running out of
     * retries; see onAdFailedToLoad.
     */
    private int adRetryCount = 0;

    public static NowFragment newInstance() {
        return new NowFragment();
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return NowPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_now;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // narrower hourly items on screens wider than 1080 px
        if (getActivity() != null && DeviceHelper.getScreenWidth(getActivity()) > 1080) {
            hourlyItemWidthDp = 50;
        } else {
            hourlyItemWidthDp = 65;
        }
    }

    @Override
    public void onViewCreated(View rootView) {
        // The adapters start with empty lists and are filled by showHourly, showDaily and
        // showChartDaily. setupViews attaches them, so they must exist before it runs. Only the
        // daily adapter gets this fragment as its click view, which sends day taps to onItemClick.
        dailyAdapter = new WeatherDailyAdapter(getActivity(), new ArrayList<>(), this);
        hourlyAdapter = new WeatherHourlyAdapter(getActivity(), new ArrayList<>());
        chartDailyAdapter = new ChartDailyAdapter(getActivity(), new ArrayList<>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announces on the default EventBus that the home screen is ready, once the base class has
        // finished its own view setup.
        EventBus.getDefault().post(new WeatherEvent(WeatherEventType.HOME_SCREEN_READY));
    }

    @Override
    public void setupViews() {
        // Without a host activity the layout managers and the ad cannot be built, so nothing is
        // wired up.
        if (getActivity() == null) {
            return;
        }
        // Hides the gift icon and creates a new shared interstitial before the lists are set up.
        // The icon shows again only when that ad reports it has loaded.
        loadGiftAd();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_strip);
        nestedScrollView.scrollTo(0, 0);
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // The listener stays registered on the view tree, so it checks the bound views before
            // using them.
            if (nestedScrollView == null || swipeRefreshLayout == null) {
                return;
            }
            // Pull to refresh is only allowed at the very top of the scroll, so a downward drag
            // mid-page scrolls instead of refreshing.
            // Disabling resets the spinner, which lays the page out again, so it is done only once.
            if (nestedScrollView.getScrollY() == 0) {
                swipeRefreshLayout.setEnabled(true);
            } else if (swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(false);
            }
        });
        // Each list gets its own horizontal manager, because a layout manager can belong to only
        // one RecyclerView.
        LinearLayoutManager linearLayoutManagerHorizontal = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvHourly.setLayoutManager(linearLayoutManagerHorizontal);
        rvHourly.setItemAnimator(new DefaultItemAnimator());
        rvHourly.setAdapter(hourlyAdapter);
        LinearLayoutManager daily = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvDaily.setLayoutManager(daily);
        rvDaily.setItemAnimator(new DefaultItemAnimator());
        rvDaily.setAdapter(dailyAdapter);
        LinearLayoutManager chart = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvChartDaily.setLayoutManager(chart);
        rvChartDaily.setItemAnimator(new DefaultItemAnimator());
        rvChartDaily.setAdapter(chartDailyAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Minimum width is item count × 56 dp, set only on Android N and later. showChartDaily
            // sets it again once items are in the adapter.
            rvChartDaily.setMinimumWidth(chartDailyAdapter.getItemCount() * DateUtils.dpToPx(getActivity(), 56));
        }
        hideRateIfNeeded();
    }

    private void hideRateIfNeeded() {
        // rateHidden is a global switch. When it is set, the rate icon is removed from the layout
        // with GONE, not just made invisible.
        if (AppConfig.rateHidden) {
            ivRate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same test as loadRadarMap, so the WebView is torn down only in the cases where
        // it could have been loaded.
        if (!AppConfig.radarDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            destroyRadarMap();
        }
        super.onDestroy();
    }

    @OnClick({R.id.rll_radar, R.id.mapViewHome})
    public void showRadarScreen() {
        // The radar screen needs a connection, so when there is none only a toast is shown.
        if (!DateUtils.isNetworkAvailable(getContext())) {
            DateUtils.showToast(getContext(), getString(R.string.network_not_found));
            return;
        }
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), RadarActivity.class);
            // addressId is still 0 if showAddress has not yet received a non-null address.
            intent.putExtra("ADDRESS_ID", addressId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Started from the activity, so the result for request code 888 goes to the activity's
            // onActivityResult, not to this fragment's. SINGLE_TOP reuses the radar screen if it
            // is already on top.
            getActivity().startActivityForResult(intent, 888);
        }
    }

    @OnClick(R.id.iv_gift_home)
    void onClickGift() {
        // With a connection, the ad is shown or loaded again. Without one, the user is sent to
        // Wi-Fi settings.
        if (DateUtils.isNetworkAvailable(getActivity())) {
            showGiftAd();
        } else {
            openWifiSettings();
        }
    }

    @OnClick(R.id.iv_warning_auto_start_manager)
    void showDialogAutoStartManager() {
        // The warning icon is hidden from the dialog's click callback.
        AutoStartUtils.showAutoStartDialog(getContext(), (dialog, which) -> {
            ivWarningAutoStartManager.setVisibility(View.GONE);
        });
    }

    private void showGiftAd() {
        // AdHolder.ad is static and shared. If it is missing or not yet loaded, a new one is
        // created in its place instead of waiting.
        if (AdHolder.ad != null && AdHolder.ad.isLoaded()) {
            AdHolder.ad.show();
        } else {
            loadGiftAd();
        }
    }

    private void loadGiftAd() {
        // The icon is hidden first. It stays hidden when ads are disabled or there is no network,
        // because then no listener is attached that could show it again.
        ivGiftHome.setVisibility(View.GONE);
        if (AppConfig.adsEnabled && DateUtils.isNetworkAvailable(getActivity())) {
            // Replaces any earlier shared ad. The listener below reads AdHolder.ad when it fires,
            // so it acts on whatever ad the holder has at that moment.
            AdHolder.ad = AdHelper.createGiftInterstitial(getActivity());
            AdHolder.ad.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    ivGiftHome.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    ivGiftHome.setVisibility(View.GONE);
                    // After a close, the retry count starts over and the next ad is requested at
                    // once, so the icon can come back when that ad loads.
                    adRetryCount = 0;
                    AdHolder.ad.loadAd(AdHelper.buildAdRequest(getActivity()));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    ivGiftHome.setVisibility(View.GONE);
                    // Allows three reloads in a row. The first failure, with the count at 0,
                    // reloads and sets it to 1, and so on. A failure at 3 resets the count to 0
                    // and stops; the next try then comes from a close or a later loadGiftAd.
                    if (adRetryCount < 3) {
                        AdHolder.ad.loadAd(AdHelper.buildAdRequest(getActivity()));
                        ++adRetryCount;
                    } else {
                        adRetryCount = 0;
                    }
                }
            });
        }
    }

    private void openWifiSettings() {
        if (getActivity() != null) {
            // requireNonNull throws if the connectivity service is missing. The network is checked
            // again here, and settings open only when there is no connected active network.
            ConnectivityManager connectivityManager = (ConnectivityManager) Objects.requireNonNull(getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                //start activity Setting wifi
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // Request code 110; launched from the activity, so the result is delivered to the
                // activity.
                getActivity().startActivityForResult(intent, 110);
            }
        }
    }

    @OnClick(R.id.iv_lock_home)
    void onClickLockScreen() {
        if (getPresenter() != null) {
            // Lock state belongs to the presenter; this only passes the tap on.
            getPresenter().toggleLockScreen();
        }
    }

    @OnClick(R.id.rll_share)
    void onClickShare() {
        ShareUtils.shareApp(getActivity());
    }

    @OnClick(R.id.iv_rate_home)
    void onClickRate() {
        ShareUtils.openBaseAppPage(getActivity());
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null && getPresenter() != null) {
            // The spinner stops at once and the presenter does the refresh itself.
            swipeRefreshLayout.setRefreshing(false);
            getPresenter().refreshData();
        }
    }

    public void showAddress(Address address) {
        if (address != null) {
            // A null address keeps the previous id but is still passed on to the presenter.
            addressId = address.getId();
        }
        if (getPresenter() != null) {
            getPresenter().setAddress(address);
        }
    }


    @Override
    public void showDateTime(Currently currently, int offsetMs) {
        if (tvDate != null && currently != null) {
            // The time is multiplied by 1000 in long arithmetic, turning seconds into milliseconds
            // without int overflow, then formatted with the given offset in milliseconds.
            tvDate.setText(DateFormatter.formatDate(getActivity(), currently.getTime() * 1000L, offsetMs));
        }
    }

    @Override
    public void showCurrentWeather(Currently currently, DataDay today, int selectedHour) {
        if (getActivity() == null) {
            return;
        }

        // The selected hour is applied even when currently or today is null, so the hourly
        // highlight can change without the rest.
        hourlyAdapter.setSelectedHour(selectedHour);
        // The fields below are set only when both current and daily data exist; otherwise they
        // keep their previous text. Cloud cover and humidity fractions become whole percentages: a
        // cloud cover of 0.434 × 100 = 43.4 rounds to 43%, and a humidity of 0.876 gives 87.6,
        // shown as 88%.
        if (currently != null && today != null) {
            // status of weather
            tvSummary.setText(WeatherUtils.translateSummary(currently.getSummary(), getActivity()));
            // temperature
            tvTemperature.setText(WeatherUtils.formatTemperature(currently.getTemperature()));
            tvMinTemperature.setText(WeatherUtils.formatTemperature(today.getTemperatureMin()));
            tvMaxTemperature.setText(WeatherUtils.formatTemperature(today.getTemperatureMax()));
            // The unit letter comes from the stored preference, read again on each call, not from
            // the weather data.
            tvTypeTemperature.setText(AppPreferences.getInstance().isFahrenheit() ? "F" : "C");
            // icon
            ivWeatherHome.setImageResource(WeatherUtils.getIconResource(currently.getIcon(), currently.getSummary()));
            // cloud cover
            tvCloudCoverHome.setText((Math.round(currently.getCloudCover() * 100.0f) + "%"));
            // humidity
            tvHumidityHome.setText(Math.round(currently.getHumidity() * 100.0) + "%");
            // moon phases
            tvMoonPhasesHome.setText(WeatherUtils.getMoonPhaseText(today.getMoonPhase(), getActivity()));
            // Moon phase text and icon both come from today's daily entry, not from the current
            // conditions.
            ivMoonPhasesHome.setImageResource(WeatherUtils.getMoonPhaseIcon(today.getMoonPhase()));
            // dew point
            tvDewPointHome.setText(WeatherUtils.formatDewPoint(currently.getDewPoint()));
            // windchill
            tvWindchillHome.setText(WeatherUtils.formatApparentTemperature(currently.getApparentTemperature()));
            // wind
            tvWind.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), getActivity()));
            // wind speed
            tvWindSpeed.setText(WeatherUtils.formatWindSpeed(getActivity(), currently.getWindSpeed()));
            // precipitation
            tvPrecipitationHome.setText(WeatherUtils.formatPrecipIntensity(getActivity(), currently.getPrecipIntensity(), new DecimalFormat("#0.######")));
            // Uses the same icon lookup as the main weather image. The precipitation amount set
            // just before uses a pattern with at least one integer digit and up to six decimals,
            // so 0.0125 stays 0.0125 and 2.0 shows as 2.
            ivPrecipType.setImageResource(WeatherUtils.getIconResource(currently.getIcon(), currently.getSummary()));
            // pressure
            tvPressureHome.setText(WeatherUtils.formatPressure(getActivity(), currently.getPressure()));
        }
        // Posted so it runs after the current message, and the check sees visibility changes made
        // elsewhere in the same pass. The current-conditions header shows only while the summary,
        // wind direction or wind speed view is visible.
        new Handler().post(() -> {
            if (lnlDetailCurrently != null) {
                // Hide current
                if (WeatherUtils.isVisible(tvSummary) || WeatherUtils.isVisible(tvWind) || WeatherUtils.isVisible(tvWindSpeed)) {
                    lnlDetailCurrently.setVisibility(View.VISIBLE);
                } else {
                    lnlDetailCurrently.setVisibility(View.GONE);
                }
            }
        });
        // The detail header's visibility is worked out again on every update of the current
        // weather.
        updateDetailWeatherVisibility();
    }

    @Override
    public void showSunriseSunset(String sunrise, String sunset) {
        // Both views must be bound; if either is missing, neither is set.
        if (tvSunriseHome != null && tvSunsetHome != null) {
            tvSunriseHome.setText(sunrise);
            tvSunsetHome.setText(sunset);
        }
    }

    @Override
    public void showHourAndType(String hour, String type) {
        if (tvHour != null && tvHourType != null) {
            tvHour.setText(hour);
            tvHourType.setText(type);
        }
    }

    @Override
    public void showUvIndex(String uvIndex) {
        if (tvUVIndexHome != null) {
            tvUVIndexHome.setText(uvIndex);
        }
    }

    @Override
    public void showChanceOfRain(String chanceOfRain) {
        if (tvChanceOfRainHome != null) {
            tvChanceOfRainHome.setText(chanceOfRain);
        }
    }

    @Override
    public void setDailySummary(String summary) {
        if (dailyAdapter != null) {
            // The daily adapter keeps the summary; no view of this fragment shows it directly.
            dailyAdapter.setSummary(summary);
        }
    }

    @Override
    public void showHourly(List<DataHour> hourly) {
        if (getActivity() == null || hourlyAdapter == null || rvHourly == null) {
            return;
        }
        hourlyAdapter.setData(hourly);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later the list's minimum width is item count × item width. The wide
            // layout uses hourlyItemWidthDp (50 or 65 dp from onCreate), and the other layout a
            // fixed 50 dp. For example, 24 hours at 65 dp need 1560 dp.
            if (AppPreferences.getInstance().isWideHourlyLayout()) {
                rvHourly.setMinimumWidth((hourlyAdapter.getItemCount() * (DateUtils.dpToPx(getActivity(), hourlyItemWidthDp))));
            } else {
                rvHourly.setMinimumWidth((hourlyAdapter.getItemCount() * (DateUtils.dpToPx(getActivity(), 50))));
            }
        }
    }

    @Override
    public void showDaily(List<DataDay> daily) {
        if (getActivity() == null || dailyAdapter == null || rvDaily == null) {
            return;
        }
        dailyAdapter.setData(daily);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Each day takes 56 dp, so 7 days give a minimum width of 392 dp.
            rvDaily.setMinimumWidth((dailyAdapter.getItemCount() * (DateUtils.dpToPx(getActivity(), 56))));
        }
    }

    @Override
    public void showTemperatureChart(List<Integer> chartData) {
        // An empty list leaves the chart as it was.
        if (lineChart == null || chartData.isEmpty()) {
            return;
        }
        updateChartMargins();
        // The chart is display only: description, drag, scale, pinch zoom, touch, grid background
        // and drag deceleration are all turned off.
        lineChart.getDescription().setEnabled(false);

        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragDecelerationEnabled(false);

        // Data and the y range are set before the legend and x axis are hidden.
        updateLineChart(chartData);
        lineChart.getLegend().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // The x labels are made transparent and the axis is then disabled, so no x-axis text is
        // drawn.
        xAxis.setTextColor(Color.TRANSPARENT);
        lineChart.getXAxis().setEnabled(false);
    }

    @Override
    public void showChartDaily(List<BarChartItem> chartItems) {
        if (getActivity() == null || chartDailyAdapter == null || rvChartDaily == null) {
            return;
        }
        chartDailyAdapter.setData(chartItems);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rvChartDaily.setMinimumWidth((chartDailyAdapter.getItemCount() * (DateUtils.dpToPx(getActivity(), 56))));
        }
    }

    @Override
    public void setRadarImageVisibility(int state) {
        // state is a View visibility constant, applied as given.
        if (ivFakeRadarMap != null) {
            ivFakeRadarMap.setVisibility(state);
        }
    }

    @Override
    public void setRadarProgressVisibility(int state) {
        if (progressBarLoadRadarMap != null) {
            progressBarLoadRadarMap.setVisibility(state);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void loadRadarMap(String url, NowPresenter.ChromeClient chromeClient, NowPresenter.ViewClient viewClient) {
        // Nothing loads when radar is switched off or the device is older than Lollipop.
        // setContentVisibility hides the radar container in the same cases.
        if (AppConfig.radarDisabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Deferred to a later message, and skipped if by then the fragment is detached or the
        // WebView is unbound.
        new Handler().post(() -> {
            if (!isDetached() && wvRadarMap != null) {
                if (wvRadarMap.getSettings() != null) {
                    // This call is why the SetJavaScriptEnabled lint warning is suppressed on the
                    // method.
                    wvRadarMap.getSettings().setJavaScriptEnabled(true);
                }
                wvRadarMap.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // The static radar image is made visible as loading starts. The presenter can
                // change it later through setRadarImageVisibility.
                ivFakeRadarMap.setVisibility(View.VISIBLE);
                wvRadarMap.loadUrl(url);
                wvRadarMap.getSettings().setAppCacheEnabled(true);

                // The presenter's chrome and view clients are attached after loadUrl has been
                // called, and they receive the page callbacks from then on.
                wvRadarMap.setWebChromeClient(chromeClient);
                wvRadarMap.setWebViewClient(viewClient);
            }
        });
    }

    @Override
    public void destroyRadarMap() {
        // Teardown order: clear the cache, blank the page, pause, drop child views and the drawing
        // cache, pause timers, then destroy. pauseTimers applies to every WebView in the process.
        // Any exception is logged, so onDestroy still reaches super.onDestroy.
        if (wvRadarMap != null) {
            try {
                wvRadarMap.clearCache(true);
                wvRadarMap.loadUrl("about:blank");
                wvRadarMap.onPause();
                wvRadarMap.removeAllViews();
                wvRadarMap.destroyDrawingCache();
                wvRadarMap.pauseTimers();
                wvRadarMap.destroy();
            } catch (Exception e) {
                DebugLogger.logException(e);
            }
        }
    }

    @Override
    public void setLockIcon(boolean locked) {
        if (ivLockScreen == null) {
            return;
        }
        if (locked) {
            ivLockScreen.setImageResource(R.drawable.ic_lock_home);
        } else {
            ivLockScreen.setImageResource(R.drawable.ic_unlock_home);
        }
    }

    @Override
    public void openHourlyByTime(Long addressId, DataDay day) {
        if (getActivity() != null) {
            // Shows the hourly-by-time screen for the chosen day and address in the activity's
            // fragment_container.
            FragmentUtils.showFragment(HourlyByTimeFragment.newInstance(addressId, day), true, getActivity().getSupportFragmentManager(), R.id.fragment_container);
        }
    }

    @Override
    public void setContentVisibility(int visibility) {
        // If any of the six containers is unbound, none of them is changed.
        if (lnlCurrently == null || rllHourly == null || flRadar == null || lnlWeatherDetails == null || rllShare == null || hsvDaily == null) {
            return;
        }
        lnlCurrently.setVisibility(visibility);
        rllHourly.setVisibility(visibility);
        // The radar container stays GONE whenever radar cannot load, whatever visibility is asked
        // for.
        if (AppConfig.radarDisabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            flRadar.setVisibility(View.GONE);
        } else {
            flRadar.setVisibility(visibility);
        }
        lnlWeatherDetails.setVisibility(visibility);
        rllShare.setVisibility(visibility);
        hsvDaily.setVisibility(visibility);
    }

    @Override
    public void resetScroll() {
        if (nestedScrollView != null) {
            nestedScrollView.scrollTo(0, 0);
        }
        // The horizontal lists are reset only when both scroll views are bound.
        if (hsvDaily != null && hsvHourly != null) {
            hsvHourly.scrollTo(0, 0);
            hsvDaily.scrollTo(0, 0);
        }
    }

    @Override
    public WebView getRadarWebView() {
        return wvRadarMap;
    }

    @Override
    public void setSelectedHour(int selectedHour) {
        if (hourlyAdapter != null) {
            hourlyAdapter.setSelectedHour(selectedHour);
        }
    }

    @Override
    public void setAutoStartVisibility(int visibility) {
        // Must be called while the view is bound, because the icon is used without a null check.
        ivWarningAutoStartManager.setVisibility(visibility);
    }

    private void updateLineChart(List<Integer> chartData) {
        if (getActivity() == null || lineChart == null) {
            return;
        }
        // y axis
        YAxis leftAxis = lineChart.getAxisLeft();

        // The y range is set from the raw values before the entries are built.
        setAxisRange(chartData, leftAxis);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        ArrayList<Entry> yValues = new ArrayList<>();
        // Each value becomes a point at x equal to its index, so points are evenly spaced in list
        // order.
        for (int i = 0; i < chartData.size(); i++) {
            yValues.add(new Entry(i, chartData.get(i), null));
        }
        // An existing data set is reused: its values are replaced and both the data and the chart
        // are told, so the styling set at creation is kept. Otherwise a new filled red line with
        // hidden value labels is built.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(yValues);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(yValues, "");
            //hide label values
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            set1.setColor(ScreenUtils.getResourceColor(getActivity(), R.color.red_strip));
            set1.setLineWidth(2f);
            set1.setValueTextSize(14f);
            set1.setValueTextColor(Color.WHITE);
            set1.setValueFormatter(new LineChartFormatter());
            set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fade_white));
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setHighlightEnabled(false);
            lineChart.setData(data);
        }
        // Redraws in both branches.
        lineChart.invalidate();
    }

    private void setAxisRange(List<Integer> chartData, YAxis leftAxis) {
        // Sorting a copy leaves the caller's list, whose order gives the x positions, unchanged.
        List<Integer> sortedChartData = new ArrayList<>(chartData);
        Collections.sort(sortedChartData);
        if (!sortedChartData.isEmpty()) {
            // Adds 2 above the highest value and 5 below the lowest. For 18, 25 and 21 the axis
            // runs from 13 to 27, leaving more room under the line than above it.
            float max = sortedChartData.get(sortedChartData.size() - 1) + 2;
            float min = sortedChartData.get(0) - 5;
            leftAxis.setAxisMaximum(max);
            leftAxis.setAxisMinimum(min);
        }
    }

    private void updateChartMargins() {
        if (getActivity() == null) {
            return;
        }
        // The cast requires the chart's parent to be a LinearLayout. Margins are 16 dp on each
        // side in the wide hourly layout and 7 dp otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineChart.getLayoutParams();
        if (AppPreferences.getInstance().isWideHourlyLayout()) {
            layoutParams.leftMargin = DateUtils.dpToPx(getActivity(), 16);
            layoutParams.rightMargin = DateUtils.dpToPx(getActivity(), 16);
        } else {
            layoutParams.leftMargin = DateUtils.dpToPx(getActivity(), 7);
            layoutParams.rightMargin = DateUtils.dpToPx(getActivity(), 7);
        }
        lineChart.setLayoutParams(layoutParams);
    }

    /**
     * Hide detail weather header if each content in that is invisible
     */
    private void updateDetailWeatherVisibility() {
        if (lnlDetailWeather != null) {
            // Hidden first, then shown again in a posted task only if at least one of the eleven
            // detail views is visible. Posting lets other updates in the same pass finish before
            // the check.
            lnlDetailWeather.setVisibility(View.GONE);
        }
        new Handler().post(() -> {
            if (lnlDetailWeather == null) {
                return;
            }
            if (WeatherUtils.isVisible(tvHumidityHome) || WeatherUtils.isVisible(tvChanceOfRainHome) || WeatherUtils.isVisible(tvMoonPhasesHome) || WeatherUtils.isVisible(tvPrecipitationHome) ||
                    WeatherUtils.isVisible(tvWindchillHome) || WeatherUtils.isVisible(tvSunriseHome) || WeatherUtils.isVisible(tvDewPointHome) || WeatherUtils.isVisible(tvCloudCoverHome) ||
                    WeatherUtils.isVisible(tvUVIndexHome) || WeatherUtils.isVisible(tvPressureHome) || WeatherUtils.isVisible(tvSunsetHome)) {
                lnlDetailWeather.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.ll_detail_currently)
    void onClickWeatherDetailCurrent() {
        if (getPresenter() != null) {
            // Tap on the current-conditions header; the presenter decides what to show.
            getPresenter().onWeatherDetailCurrentClicked();
        }
    }

    @OnClick(R.id.ll_detail_weather_detail)
    void onClickWeatherDetail() {
        if (getPresenter() != null) {
            getPresenter().onWeatherDetailClicked();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (getPresenter() != null) {
            // The tapped index in the daily list goes to the presenter unchanged.
            getPresenter().onDayClicked(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1112 is handled here; other codes reach just the base implementation.
        if (requestCode == 1112 && getPresenter() != null) {
            getPresenter().handleActivityResult();
        }
    }
}
