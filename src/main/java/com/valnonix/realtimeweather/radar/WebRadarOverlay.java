/*
 * Maps overlay type strings, which are the names of OverlayType constants, to the layer names,
 * units and labels used by a web map shown in a WebView. It drives that map by loading javascript:
 * URLs that call W.maps, W.store and W.overlays. setMapView centres the map and then calls
 * setOverlayLayer, which selects the layer and then calls setOverlayMetric to send the unit from
 * getUnit, so one setMapView call issues up to three scripts in that order. Unit choices are read
 * from the AppPreferences singleton at call time, so they follow the current settings.
 * getRadarTypes supplies the eight layer entries that RadarTypeSelector hands out.
 */
package com.valnonix.realtimeweather.radar;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.common.DebugLogger;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.models.Precipitation;
import com.valnonix.realtimeweather.models.Pressure;
import com.valnonix.realtimeweather.models.WindSpeed;
import com.valnonix.realtimeweather.models.radar.RadarType;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Web radar layers driven through JavaScript calls,
 * available layers: <br/>
 * "wind" - wind layer <br/>
 * "rain" - rain layer <br/>
 * "temp" - temperature layer <br/>
 * "clouds" - clouds layer <br/>
 * "rh" - humidity layer <br/>
 * "pressure" - pressure layer <br/>
 * "waves" - waves layer <br/>
 * "currents" - currents layer <br/>
 * Use one of value to fetch new required layer <br/>
 * Units for layer:<br/>
 * "wind" layer: km/h, m/s, mph<br/>
 */
public class WebRadarOverlay {
    public static boolean enabled = true;
    /*
    'wind' - wind layer
    'rain' - rain layer
    'temp' - temperature layer
    'clouds' - clouds layer
    */
    public static String defaultLayer = OverlayType.WIND.toString();

    /**
     * Turns a type string into the layer name the map script expects, for example "HUMIDITY"
     * becomes "rh" and "temperature" becomes "temp". A null type gives an empty string.
     */
    public static String toOverlayName(String type) {
        if (type == null) {
            return "";
        }

        // Every type is matched ignoring case.
        if (type.equalsIgnoreCase(OverlayType.WIND.toString())) {
            return "wind";
        }

        if (type.equalsIgnoreCase(OverlayType.RAIN.toString())) {
            return "rain";
        }


        if (type.equalsIgnoreCase(OverlayType.TEMPERATURE.toString())) {
            return "temp";
        }


        if (type.equalsIgnoreCase(OverlayType.CLOUDS.toString())) {
            return "clouds";
        }
        if (type.equalsIgnoreCase(OverlayType.HUMIDITY.toString())) {
            return "rh";
        }
        if (type.equalsIgnoreCase(OverlayType.PRESSURE.toString())) {
            return "pressure";
        }
        if (type.equalsIgnoreCase(OverlayType.WAVES.toString())) {
            return "waves";
        }
        if (type.equalsIgnoreCase(OverlayType.CURRENTS.toString())) {
            return "currents";
        }

        // Any other non-null input, including an empty string, falls back to the temperature
        // layer. For such input getUnit returns "", so setOverlayLayer selects "temp" but sends no
        // metric.
        return "temp";
    }

    /**
     * Returns the unit text for a layer from the current preferences, or "" for a null type.
     * HUMIDITY, CURRENTS and unknown types also get "", so setOverlayMetric sends no unit for
     * them.
     */
    public static String getUnit(String type) {
        if (type == null) {
            return "";
        }

        // Read once; the clouds and waves branches below also pick their
        // units from this wind setting.
        String windMetric = AppPreferences.getInstance().getWindMetric();

        if (type.equalsIgnoreCase(OverlayType.TEMPERATURE.toString())) {
            if (AppPreferences.getInstance().isFahrenheit()) {
                return "°F";
            } else {
                return "°C";
            }
        }

        // Any wind setting other than mph or m/s is treated as km/h.
        if (type.equalsIgnoreCase(OverlayType.WIND.toString())) {
            if (windMetric.equalsIgnoreCase(WindSpeed.Mph.toString())) {
                return "mph";
            } else if (windMetric.equalsIgnoreCase(WindSpeed.Ms.toString())) {
                return "m/s";
            }
            return "km/h";

        }

        // The pressure setting is read again for each comparison. Anything other than inHg, mmHg
        // or mBar falls back to hPa.
        if (type.equalsIgnoreCase(OverlayType.PRESSURE.toString())) {
            if (AppPreferences.getInstance().getPressureMetric()
                    .equalsIgnoreCase(Pressure.inHg.toString())) {
                return "inHg";
            } else if (AppPreferences.getInstance().getPressureMetric()
                    .equalsIgnoreCase(Pressure.mmHg.toString())) {
                return "mmHg";
            } else if (AppPreferences.getInstance().getPressureMetric()
                    .equalsIgnoreCase(Pressure.mBar.toString())) {
                return "mBar";
            }
            return "hPa";
        }

        // Clouds take their unit from the wind setting, not the precipitation setting: mph gives
        // "in", and every other value gives "mm".
        if (type.equalsIgnoreCase(OverlayType.CLOUDS.toString())) {
            if (windMetric.equalsIgnoreCase(WindSpeed.Mph.toString())) {
                return "in";
            }
            return "mm";
        }

        // Only rain reads the precipitation unit; any value other than "in" gives "mm".
        if (type.equalsIgnoreCase(OverlayType.RAIN.toString())) {
            if (AppPreferences.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString())) {
                return "in";
            }
            return "mm";
        }

        // Waves also follow the wind setting: mph gives "ft", and anything else gives "m".
        if (type.equalsIgnoreCase(OverlayType.WAVES.toString())) {
            if (windMetric.equalsIgnoreCase(WindSpeed.Mph.toString())) {
                return "ft";
            }
            return "m";
        }


        return "";
    }

    /**
     * Builds a query-string fragment that starts with "&" followed by one key=value pair for the
     * type. For example, TEMPERATURE with Fahrenheit on gives "&metric=F", and WIND with m/s gives
     * "&metricWind=ms". HUMIDITY and unknown types match no branch and return just "&". A null
     * context or type returns "".
     */
    public static String buildUnitQuery(Context context, String type) {
        if (context == null || type == null) {
            return "";
        }
        StringBuilder unit = new StringBuilder("&");
        if (type.equalsIgnoreCase(OverlayType.TEMPERATURE.toString())) {
            unit.append("metric=");
            if (AppPreferences.getInstance().isFahrenheit()) {
                unit.append("F");
            } else {
                unit.append("C");
            }
        }

        // CURRENTS shares the metricWind key here, even though getUnit gives it no unit. The wind
        // values are "ms" and "kmh", not the "m/s" and "km/h" text that getUnit returns.
        if (type.equalsIgnoreCase(OverlayType.WIND.toString())
                || type.equalsIgnoreCase(OverlayType.CURRENTS.toString())) {
            unit.append("metricWind=");
            if (AppPreferences.getInstance().getWindMetric()
                    .equalsIgnoreCase(WindSpeed.Mph.toString())) {
                unit.append("mph");
            } else if (AppPreferences.getInstance().getWindMetric()
                    .equalsIgnoreCase(WindSpeed.Ms.toString())) {
                unit.append("ms");
            } else {
                unit.append("kmh");
            }
        }

        if (type.equalsIgnoreCase(OverlayType.PRESSURE.toString())) {
            unit.append("metricPressure=");

            if (AppPreferences.getInstance().getPressureMetric()
                    .equalsIgnoreCase(Pressure.inHg.toString())) {
                unit.append("inHg");
            } else if (AppPreferences.getInstance().getPressureMetric()
                    .equalsIgnoreCase(Pressure.mmHg.toString())) {
                unit.append("mmHg");
            } else if (AppPreferences.getInstance().getPressureMetric()
                    .equalsIgnoreCase(Pressure.mBar.toString())) {
                unit.append("mBar");
            } else {
                unit.append("hPa");
            }
        }

        // Like getUnit, clouds and waves pick their values from the wind setting.
        if (type.equalsIgnoreCase(OverlayType.CLOUDS.toString())) {
            unit.append("metricClouds=");
            if (AppPreferences.getInstance().getWindMetric()
                    .equalsIgnoreCase(WindSpeed.Mph.toString())) {
                unit.append("in");
            } else {
                unit.append("mm");
            }
        }

        if (type.equalsIgnoreCase(OverlayType.RAIN.toString())) {
            unit.append("metricRain=");
            if (AppPreferences.getInstance().getPrecipitationUnit()
                    .equalsIgnoreCase(Precipitation.in.toString())) {
                unit.append("in");
            } else {
                unit.append("mm");
            }
        }

        if (type.equalsIgnoreCase(OverlayType.WAVES.toString())) {
            unit.append("metricWaves=");
            if (AppPreferences.getInstance().getWindMetric()
                    .equalsIgnoreCase(WindSpeed.Mph.toString())) {
                unit.append("ft");
            } else {
                unit.append("m");
            }
        }

        return unit.toString().trim();
    }

    /**
     * Builds the eight overlay entries in OverlayType order, each pairing a localised label with
     * the constant name as its type string. The wind and humidity labels have colons stripped,
     * matching what getLayerLabel returns for the same layers.
     */
    static List<RadarType> getRadarTypes(Context context) {
        List<RadarType> types = new ArrayList<>();
        // wind
        types.add(new RadarType(
                context.getString(R.string.lbl_wind)
                        .replaceAll("\\:", ""),
                OverlayType.WIND.toString(),
                R.drawable.ic_wind,
                R.drawable.ic_wind_active
        ));

        // rain / snow
        types.add(new RadarType(
                context.getString(R.string.lbl_rain_snow),
                OverlayType.RAIN.toString(),
                R.drawable.ic_type_rain,
                R.drawable.ic_rain_active
        ));

        // temperature
        types.add(new RadarType(
                context.getString(R.string.settings_temperature),
                OverlayType.TEMPERATURE.toString(),
                R.drawable.ic_temperature_radar,
                R.drawable.ic_temperature_radar_active
        ));

        // clouds
        types.add(new RadarType(
                context.getString(R.string.lbl_clouds),
                OverlayType.CLOUDS.toString(),
                R.drawable.ic_clouds_radar,
                R.drawable.ic_clouds_radar_active
        ));

        // humidity
        types.add(new RadarType(
                context.getString(R.string.details_weather_humidity)
                        .replaceAll("\\:", ""),
                OverlayType.HUMIDITY.toString(),
                R.drawable.ic_humidity,
                R.drawable.ic_humidity_active
        ));

        // pressure
        types.add(new RadarType(
                context.getString(R.string.lbl_pressure),
                OverlayType.PRESSURE.toString(),
                R.drawable.ic_perssure,
                R.drawable.ic_perssure_active
        ));

        // waves
        types.add(new RadarType(
                context.getString(R.string.lbl_waves),
                OverlayType.WAVES.toString(),
                R.drawable.ic_waves,
                R.drawable.ic_waves_active
        ));

        // currents
        types.add(new RadarType(
                context.getString(R.string.lbl_currents),
                OverlayType.CURRENTS.toString(),
                R.drawable.ic_currents,
                R.drawable.ic_currents_active
        ));
        // Holds eight entries, one per OverlayType constant.
        return types;
    }

    /**
     * Returns the same label text that getRadarTypes uses for a layer. A null or empty layer, a
     * null context, or an unmatched value gives "".
     */
    public static String getLayerLabel(Context context, String layer) {
        if (TextUtils.isEmpty(layer) || context == null) {
            return "";
        }

        // Case-sensitive for WIND, unlike toOverlayName, so only an exact "WIND" gets the wind label.
        if (layer.equals(OverlayType.WIND.toString())) {
            return context.getString(R.string.lbl_wind)
                    .replaceAll("\\:", "");
        }

        if (layer.equalsIgnoreCase(OverlayType.RAIN.toString())) {
            return context.getString(R.string.lbl_rain_snow);
        }

        if (layer.equalsIgnoreCase(OverlayType.TEMPERATURE.toString())) {
            return context.getString(R.string.settings_temperature);
        }

        if (layer.equalsIgnoreCase(OverlayType.CLOUDS.toString())) {
            return context.getString(R.string.lbl_clouds);
        }

        if (layer.equalsIgnoreCase(OverlayType.HUMIDITY.toString())) {
            return context.getString(R.string.details_weather_humidity)
                    .replaceAll("\\:", "");
        }

        if (layer.equalsIgnoreCase(OverlayType.PRESSURE.toString())) {
            return context.getString(R.string.lbl_pressure);
        }

        if (layer.equalsIgnoreCase(OverlayType.WAVES.toString())) {
            return context.getString(R.string.lbl_waves);
        }

        if (layer.equalsIgnoreCase(OverlayType.CURRENTS.toString())) {
            return context.getString(R.string.lbl_currents);
        }

        return "";
    }

    /**
     * Centres the map on the given point, then selects and sets the unit for the layer.
     * Coordinates use Java's double-to-string form, so 51.5 and -0.12 produce
     * "W.maps.setView([51.5,-0.12])". Any exception is printed and swallowed, and if it comes from
     * the first loadUrl, the layer is not changed.
     */
    public static void setMapView(Context context,
                                  WebView webView,
                                  String layerType,
                                  double latitude,
                                  double longitude) {
        if (context == null || webView == null || layerType == null) {
            return;
        }
        try {
            String code = "javascript:" + "W.maps.setView([" + latitude + "," + longitude + "])";
            webView.loadUrl(code);
            // The layer is set only after the view script has been queued, so the scripts reach
            // the page in view, layer, metric order.
            setOverlayLayer(context, webView, layerType);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Selects the layer by writing its script name into the map's store. For example, "RAIN"
     * produces "W.store.set('overlay', 'rain')". Null arguments make the call do nothing.
     */
    public static void setOverlayLayer(Context context, WebView webView, String layerType) {
        if (context == null || webView == null || layerType == null) {
            return;
        }
        StringBuilder jsBuilder = new StringBuilder();
        jsBuilder.append("W.store.set('overlay', '").append(toOverlayName(layerType)).append("')");
        webView.loadUrl("javascript:" + jsBuilder.toString());
        DebugLogger.debug("changeLayer\n" + jsBuilder.toString());
        // The unit is sent after the layer switch so that it applies to the layer just selected.
        setOverlayMetric(context, webView, layerType);
    }

    /**
     * Sends the preferred unit to the matching layer object. For example, "WIND" with mph produces
     * "W.overlays.wind.setMetric('mph')".
     */
    public static void setOverlayMetric(Context context, WebView webView, String overlayValue) {
        if (context == null || webView == null || overlayValue == null) {
            return;
        }
        String unit = WebRadarOverlay.getUnit(overlayValue);
        // An empty unit, as for humidity, currents or unknown types, means no script is sent.
        if (unit.isEmpty()) {
            return;
        }

        StringBuilder jsMetricBuilder = new StringBuilder();
        jsMetricBuilder.append("W.overlays.").append(toOverlayName(overlayValue))
                .append(".setMetric('").append(unit).append("')");
        webView.loadUrl("javascript:" + jsMetricBuilder.toString());
        DebugLogger.debug("changeMetric:\n" + jsMetricBuilder.toString());

    }

    /**
     * The constant names are the type strings stored in RadarType and passed back into the mapping
     * methods above, which match them ignoring case except getLayerLabel for WIND.
     */
    public enum OverlayType {
        WIND, RAIN, TEMPERATURE, CLOUDS, HUMIDITY, PRESSURE, WAVES, CURRENTS
    }
}
