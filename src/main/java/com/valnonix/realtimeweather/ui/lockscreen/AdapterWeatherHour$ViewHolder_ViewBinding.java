/*
 * Connects an hourly-forecast row holder to its layout: the constructor finds the required hour
 * label, temperature TextView and icon ImageView in the row view and stores them on the holder.
 * unbind nulls the three fields and the kept target, so a second call throws
 * IllegalStateException.
 */
package com.valnonix.realtimeweather.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class AdapterWeatherHour$ViewHolder_ViewBinding implements Unbinder {
  private AdapterWeatherHour.ViewHolder target;

  public AdapterWeatherHour$ViewHolder_ViewBinding(AdapterWeatherHour.ViewHolder target,
      View source) {
    this.target = target;

    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHourItem, "field 'tvHour'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.ivIconHourly = Utils.findRequiredViewAsType(source, R.id.ivIconHourly, "field 'ivIconHourly'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdapterWeatherHour.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHour = null;
    target.tvTemperature = null;
    target.ivIconHourly = null;
  }
}
