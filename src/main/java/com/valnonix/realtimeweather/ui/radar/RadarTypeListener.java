package com.valnonix.realtimeweather.ui.radar;

import com.valnonix.realtimeweather.models.radar.RadarType;

/**
 * Told by the radar layer menu which layer the user picked.
 */
public interface RadarTypeListener {

    /**
     * Called after the type has been saved to AppPreferences.
     */
    void onRadarTypeSelected(RadarType type);

    /**
     * Takes the saved radar type again and shows its label.
     */
    void refreshRadarType();
}
