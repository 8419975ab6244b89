/*
 * Lets the user change the temperature, wind speed, pressure and precipitation units and the clock
 * format. onCreateView binds five value labels and five clickable rows, then showUnits fills the
 * labels from AppPreferences. A row click goes through onClick, which builds that row's option
 * list and current index and passes them to the private showChoices. Its callback writes the new
 * value to preferences, redraws the labels and posts an EventBus message. The static showChoices
 * only builds and shows the MaterialDialog, so it can be called with any Context.
 */
package com.valnonix.realtimeweather.ui.home.navigation.unitsetting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.models.Precipitation;
import com.valnonix.realtimeweather.models.Pressure;
import com.valnonix.realtimeweather.models.WindSpeed;
import com.valnonix.realtimeweather.models.eventbus.EventSettings;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.ui.dialog.RadioSelectAdapter;
import com.valnonix.realtimeweather.utils.WeatherUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the chosen units and time format. A row opens the list of its choices; the pick is saved
 * and announced with a MessageEventSettings marked as coming from the drawer.
 */
public class UnitSettingsDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Created in onCreateView; showUnits and the choice callback both read it, so neither may run
     * before the view has been made.
     */
    private AppPreferences preferences;
    private TextView tvTemperature;
    private TextView tvWindSpeed;
    private TextView tvPressure;
    private TextView tvPrecipitation;
    private TextView tvTimeFormat;

    public static UnitSettingsDialogFragment newInstance() {
        return new UnitSettingsDialogFragment();
    }

    /**
     * A list of choices with the selected one checked; picking a row reports it and closes the list.
     */
    public static void showChoices(Context context, int titleRes, List<String> items, int selected,
                                   MaterialDialog.ListCallbackSingleChoice callback) {
        // The adapter draws the rows with the selected index checked and calls callback on a pick.
        // It needs the dialog itself, which exists only after build, so setDialog comes between
        // build and show.
        RadioSelectAdapter adapter = new RadioSelectAdapter(context, items, selected, callback);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(titleRes)
                .adapter(adapter, new LinearLayoutManager(context))
                .build();
        adapter.setDialog(dialog);
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unit_settings, container, false);
        preferences = new AppPreferences(getContext());
        tvTemperature = view.findViewById(R.id.tv_temperature_unit);
        tvWindSpeed = view.findViewById(R.id.tv_wind_speed_unit);
        tvPressure = view.findViewById(R.id.tv_pressure_unit);
        tvPrecipitation = view.findViewById(R.id.tv_precipitation_unit);
        tvTimeFormat = view.findViewById(R.id.tv_time_format);
        view.findViewById(R.id.lnl_temperature_unit).setOnClickListener(this);
        view.findViewById(R.id.lnl_wind_speed_unit).setOnClickListener(this);
        view.findViewById(R.id.lnl_pressure_unit).setOnClickListener(this);
        view.findViewById(R.id.lnl_precipitation_unit).setOnClickListener(this);
        view.findViewById(R.id.lnl_time_format).setOnClickListener(this);
        showUnits();
        return view;
    }

    /**
     * Reads every preference afresh on each call, so calling it again after a save refreshes all
     * five labels. Enum.valueOf throws IllegalArgumentException if a stored name matches no
     * constant.
     */
    private void showUnits() {
        tvTemperature.setText(preferences.isFahrenheit() ? R.string.unit_fahrenheit : R.string.unit_celsius);
        tvWindSpeed.setText(WeatherUtils.getWindSpeedName(getContext(), WindSpeed.valueOf(preferences.getWindMetric())));
        tvPressure.setText(WeatherUtils.getPressureName(getContext(), Pressure.valueOf(preferences.getPressureMetric())));
        tvPrecipitation.setText(WeatherUtils.getPrecipitationName(getContext(),
                Precipitation.valueOf(preferences.getPrecipitationUnit())));
        tvTimeFormat.setText(preferences.is12HourFormat() ? R.string.txt_12_hour : R.string.txt_24_hour);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnl_temperature_unit:
                // Index 0 is Celsius and 1 is Fahrenheit, matching the callback's which == 1 test.
                showChoices(R.string.settings_temperature, Arrays.asList(getString(R.string.unit_celsius),
                        getString(R.string.unit_fahrenheit)), preferences.isFahrenheit() ? 1 : 0,
                        EventSettings.TEMPERATURE_UNIT_CHANGED);
                break;
            case R.id.lnl_wind_speed_unit:
                // The checked row is the stored constant's ordinal. For example, if the stored
                // constant is the third one, row 2 is checked, and picking row 0 saves
                // WindSpeed.values()[0].
                showChoices(R.string.lbl_wind_speed, WindSpeed.getList(getContext()),
                        WindSpeed.valueOf(preferences.getWindMetric()).ordinal(), EventSettings.WIND_SPEED_UNIT_CHANGED);
                break;
            case R.id.lnl_pressure_unit:
                showChoices(R.string.lbl_pressure, Pressure.getList(getContext()),
                        Pressure.valueOf(preferences.getPressureMetric()).ordinal(), EventSettings.PRESSURE_FORMAT_CHANGED);
                break;
            case R.id.lnl_precipitation_unit:
                showChoices(R.string.lbl_precipitation, Precipitation.getList(getContext()),
                        Precipitation.valueOf(preferences.getPrecipitationUnit()).ordinal(),
                        EventSettings.PRECIPITATION_FORMAT_CHANGED);
                break;
            case R.id.lnl_time_format:
                // This list runs the other way from the temperature one: 12-hour is index 0, so
                // selected is 0 when is12HourFormat, and the callback saves which == 0.
                showChoices(R.string.lbl_time_format, Arrays.asList(getString(R.string.txt_12_hour),
                        getString(R.string.txt_24_hour)), preferences.is12HourFormat() ? 0 : 1,
                        EventSettings.TIME_FORMAT_CHANGED);
                break;
        }
    }

    /**
     * Wind, pressure and precipitation are listed in the order of their constants, so which is the
     * chosen ordinal.
     */
    private void showChoices(int titleRes, List<String> items, int selected, final EventSettings event) {
        // The list dialog is built on the activity's context, and the callback captures event to
        // decide which preference to write.
        showChoices(getActivity(), titleRes, items, selected, (dialog, itemView, which, text) -> {
            switch (event) {
                case TEMPERATURE_UNIT_CHANGED:
                    preferences.setFahrenheit(which == 1);
                    break;
                case WIND_SPEED_UNIT_CHANGED:
                    preferences.setWindMetric(WindSpeed.values()[which].toString());
                    break;
                case PRESSURE_FORMAT_CHANGED:
                    preferences.setPressureMetric(Pressure.values()[which].toString());
                    break;
                case PRECIPITATION_FORMAT_CHANGED:
                    preferences.setPrecipitationUnit(Precipitation.values()[which].toString());
                    break;
                // default handles TIME_FORMAT_CHANGED, the only other event onClick passes, so any
                // other event would also be treated as a time-format change.
                default:
                    preferences.set12HourFormat(which == 0);
                    break;
            }
            // The labels are refreshed before the event is posted, so this dialog already shows
            // the new value when subscribers react.
            showUnits();
            MessageEventSettings message = new MessageEventSettings(event);
            // Set before post, so every subscriber sees the flag on the delivered object.
            message.setFromNavigation(true);
            EventBus.getDefault().post(message);
            return true;
        });
    }
}
