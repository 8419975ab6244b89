package com.valnonix.realtimeweather.ui.lockscreen;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * The lock-screen weather of an address: its name and current temperature, a row of hours and a
 * list of days. The unlock button's click goes to the listener given.
 */
public class LockScreenView extends FrameLayout {

    private TextView tvAddress;
    private ImageView ivIcon;
    private TextView tvTemperature;
    private RecyclerView rvHours;
    private RecyclerView rvDays;

    /**
     * The unlock view's click goes straight to onUnlockListener.
     */
    public LockScreenView(Context context, OnClickListener onUnlockListener) {
        super(context);
        inflate(context, R.layout.view_lock_screen, this);
        tvAddress = findViewById(R.id.tv_lock_address);
        ivIcon = findViewById(R.id.iv_lock_icon);
        tvTemperature = findViewById(R.id.tv_lock_temperature);
        rvHours = findViewById(R.id.rv_lock_hours);
        rvHours.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvDays = findViewById(R.id.rv_lock_days);
        rvDays.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.tv_lock_unlock).setOnClickListener(onUnlockListener);
    }

    /**
     * Shows the address's stored weather; without weather only its name shows.
     */
    public void showWeather(Address address) {
        // The name is set first so it shows even without weather.
        tvAddress.setText(address.getAddressName());
        WeatherEntity weather = address.getWeatherEntity();
        // Returning here leaves the icon, temperature and lists from an earlier call as they were.
        if (weather == null) {
            return;
        }
        Currently currently = weather.getCurrently();
        ivIcon.setImageResource(WeatherUtils.getIconResource(currently.getIcon(), currently.getSummary()));
        tvTemperature.setText(WeatherUtils.formatTemperature(getContext(), currently.getTemperature()));
        // The hour rows take the place's UTC offset in milliseconds.
        rvHours.setAdapter(new AdapterWeatherHour(getContext(), weather.getHourly().getData(),
                WeatherUtils.getTimezoneOffset(weather.getTimezone())));
        // The day rows take the timezone itself and the stored unit choice.
        rvDays.setAdapter(new AdapterWeatherDay(getContext(), weather.getDaily().getData(), weather.getTimezone(),
                new AppPreferences(getContext()).isMetricUnits(), null));
    }
}
