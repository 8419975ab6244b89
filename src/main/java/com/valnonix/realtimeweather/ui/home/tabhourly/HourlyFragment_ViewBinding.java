/*
 * Binds and clears the fragment's rvHour field. The constructor looks up the RecyclerView in the
 * given view, and unbind sets the field to null once, throwing if called again.
 */
package com.valnonix.realtimeweather.ui.home.tabhourly;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class HourlyFragment_ViewBinding implements Unbinder {
    private HourlyFragment target;

    public HourlyFragment_ViewBinding(HourlyFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a RecyclerView.
        target.rvHour = Utils.findRequiredViewAsType(source, R.id.rvHour, "field 'rvHour'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HourlyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHour = null;
    }
}
