package com.valnonix.realtimeweather.models.radar;

/**
 * Describes one radar option by a title, a type string and two int icons, one of them for the
 * active state.
 */
public class RadarType {
    
    public String title = "";
    public String type = "";
    public int icon = 0;
    public int iconActive = 0;

    public RadarType(String title, String type, int icon, int iconActive) {
        this.title = title;
        this.type = type;
        this.icon = icon;
        this.iconActive = iconActive;
    }
}
