/*
 * Builds the fixed list of eleven radar choices for the older set of kinds. Each entry is a
 * RadarType holding three things: a label read from string resources through the given Context,
 * the name of a RadarKind constant as its type string, and a plain and an active drawable. Entries
 * are added in the same order as the RadarKind constants are declared, so list position and enum
 * order agree.
 */
package com.valnonix.realtimeweather.radar;

import android.content.Context;

import com.valnonix.realtimeweather.models.radar.RadarType;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.ArrayList;
import java.util.List;

public class RadarTypeFactory {

    /**
     * Create <code>List</code> of all radar kinds
     *
     * @return list of radars.
     */
    public static List<RadarType> getRadarTypes(Context context) {
        // A new list is built on every call, so labels follow the Context's current resources and
        // a caller may change its copy without touching anyone else's. The radar and forecast
        // entries share the same pair of rain drawables. The ozone label has every colon stripped
        // before use.
        List<RadarType> types = new ArrayList<>();
        // temperature
        types.add(new RadarType(
                context.getString(R.string.lbl_temperature),
                RadarKind.TEMPERATURE.toString(),
                R.drawable.ic_temperature_radar,
                R.drawable.ic_temperature_radar_active
        ));

        // feels like
        types.add(new RadarType(
                context.getString(R.string.lbl_fell_live),
                RadarKind.APPARENT_TEMPERATURE.toString(),
                R.drawable.ic_fell_like,
                R.drawable.ic_fell_like_active
        ));

        // Radar
        types.add(new RadarType(
                context.getString(R.string.lbl_radar),

                RadarKind.RADAR.toString(),
                R.drawable.ic_type_rain,
                R.drawable.ic_rain_active
        ));

        // forecast
        types.add(new RadarType(
                context.getString(R.string.lbl_forecast),
                RadarKind.PRECIPITATION_RATE.toString(),
                R.drawable.ic_type_rain,
                R.drawable.ic_rain_active
        ));

        // Wind speed
        types.add(new RadarType(
                context.getString(R.string.lbl_wind_speed),
                RadarKind.WIND_SPEED.toString(),
                R.drawable.ic_wind,
                R.drawable.ic_wind_active
        ));

        // wind gust
        types.add(new RadarType(
                context.getString(R.string.lbl_wind_gust),
                RadarKind.WIND_GUST.toString(),
                R.drawable.ic_wind_gusts,
                R.drawable.ic_wind_gusts_active
        ));

        // dew point
        types.add(new RadarType(
                context.getString(R.string.lbl_dew_point),
                RadarKind.DEW_POINT.toString(),
                R.drawable.ic_swell,
                R.drawable.ic_swell_active
        ));

        // uv index
        types.add(new RadarType(
                context.getString(R.string.lbl_index_uv),
                RadarKind.UV_INDEX.toString(),
                R.drawable.ic_uv_index,
                R.drawable.ic_uv_index_active

        ));

        // Sea level pressure
        types.add(new RadarType(
                context.getString(R.string.lbl_msl_pressure),
                RadarKind.SEA_LEVEL_PRESSURE.toString(),
                R.drawable.ic_perssure,
                R.drawable.ic_perssure_active

        ));

        // ozone
        types.add(new RadarType(
                context.getString(R.string.lbl_ozone)
                        .replaceAll("\\:", ""),
                RadarKind.OZONE.toString(),
                R.drawable.ic_ozone,
                R.drawable.ic_ozone_active
        ));

        //emoji
        types.add(new RadarType(
                context.getString(R.string.lbl_emoji),
                RadarKind.EMOJI.toString(),
                R.drawable.ic_low_cloud,
                R.drawable.ic_low_cloud_active
        ));

        // Holds eleven entries, one per RadarKind constant.
        return types;
    }

    /**
     * Each constant's name, via toString(), is the type string stored in its RadarType, so
     * renaming a constant changes the string callers get back. The enum is package-private, so
     * only code in this package can name it.
     */
    enum RadarKind {
        TEMPERATURE,
        APPARENT_TEMPERATURE,
        RADAR,
        PRECIPITATION_RATE,
        WIND_SPEED,
        WIND_GUST,
        DEW_POINT,
        UV_INDEX,
        SEA_LEVEL_PRESSURE,
        OZONE,
        EMOJI
    }
}
