/*
 * Rows are built once, in the constructor, from RadarTypeSelector and compared with the key read
 * from AppPreferences at that moment. A tap writes the row's key back and calls the
 * RadarTypeListener, but the rows are not rebuilt, so the active icon stays on the type saved when
 * the menu was made.
 */
package com.valnonix.realtimeweather.ui.radar.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnonix.realtimeweather.models.radar.RadarType;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.radar.RadarTypeSelector;
import com.valnonix.realtimeweather.ui.radar.RadarTypeListener;
import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * The radar layer menu: one row per radar type, the saved one with its active icon. A tap saves
 * the type and tells the listener.
 */
public class RadarMenuView extends LinearLayout {

    private final RadarTypeListener listener;

    public RadarMenuView(Context context, RadarTypeListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        // A null or unmatched saved key leaves every row with its plain icon, because equals is
        // called on the row's key, not on the saved one.
        String savedType = AppPreferences.getInstance().getRadarType();
        for (RadarType type : RadarTypeSelector.getRadarTypes(context)) {
            addView(createItem(type, type.type.equals(savedType)));
        }
    }

    private View createItem(RadarType type, boolean active) {
        // Inflated against this layout without attaching, so the row gets LinearLayout params; the
        // constructor's addView attaches it.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_radar_type, this, false);
        ((ImageView) item.findViewById(R.id.iv_radar_type)).setImageResource(active ? type.iconActive : type.icon);
        ((TextView) item.findViewById(R.id.tv_radar_type)).setText(type.title);
        item.setOnClickListener(view -> {
            // Saved before the listener runs, so a listener that reads the saved type back sees
            // the new one.
            AppPreferences.getInstance().setRadarType(type.type);
            listener.onRadarTypeSelected(type);
        });
        return item;
    }
}
