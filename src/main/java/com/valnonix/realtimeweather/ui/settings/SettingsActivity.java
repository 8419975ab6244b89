/*
 * onCreate either forwards the intent to MainActivity and finishes, or inflates the widget
 * settings layout and binds five switches. Each switch starts from its WidgetSettings value, and
 * onCheckedChanged writes a change back according to the switch's id. It asks for a widget redraw
 * only for the one setting whose setter does not redraw itself.
 */
package com.valnonix.realtimeweather.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;
import com.valnonix.realtimeweather.ui.widgets.WidgetSettings;
import com.valnonix.realtimeweather.utils.WeatherUtils;

/**
 * Opened from a widget. With "OPEN_WIDGET_SETTINGS" it shows the widget switches; otherwise it
 * opens the app, on the widget's address when the intent carries "ADDRESS_ID".
 */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any intent without the OPEN_WIDGET_SETTINGS extra is forwarded, whatever that extra's
        // value would have been; putExtras copies all of the incoming intent's extras onto the new
        // one.
        if (!getIntent().hasExtra("OPEN_WIDGET_SETTINGS")) {
            // The drawer selects the address it finds under "ADDRESS_ID".
            startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
            // Finishing and returning before setContentView means this screen never shows and no
            // switch is bound.
            finish();
            return;
        }

        setContentView(R.layout.activity_widget_settings);
        bindSwitch(R.id.sw_show_settings, WidgetSettings.isShowSettings(this));
        bindSwitch(R.id.sw_open_calendar, WidgetSettings.isOpenCalendarOnDateClick(this));
        bindSwitch(R.id.sw_open_alarm, WidgetSettings.isOpenAlarmOnTimeClick(this));
        bindSwitch(R.id.sw_show_location_name, WidgetSettings.isShowLocationName(this));
        bindSwitch(R.id.sw_show_date_time, WidgetSettings.isShowDateTime(this));
    }

    /**
     * The checked state is set before the listener is attached, so showing the saved value does
     * not call onCheckedChanged and write that value again.
     */
    private void bindSwitch(int id, boolean checked) {
        Switch view = findViewById(id);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The location name and date-time setters redraw the widgets themselves when the value
        // changes.
        switch (button.getId()) {
            // This setting needs an explicit redraw of every placed widget through
            // WeatherUtils.updateWidgets; an id not listed in this switch is ignored.
            case R.id.sw_show_settings:
                WidgetSettings.setShowSettings(this, isChecked);
                WeatherUtils.updateWidgets(this);
                break;
            // The calendar and alarm choices are only saved here; no redraw is asked for.
            case R.id.sw_open_calendar:
                WidgetSettings.setOpenCalendarOnDateClick(this, isChecked);
                break;
            case R.id.sw_open_alarm:
                WidgetSettings.setOpenAlarmOnTimeClick(this, isChecked);
                break;
            case R.id.sw_show_location_name:
                WidgetSettings.setShowLocationName(this, isChecked);
                break;
            case R.id.sw_show_date_time:
                WidgetSettings.setShowDateTime(this, isChecked);
                break;
        }
    }
}
