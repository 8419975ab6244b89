// Stand-in weather server (replaces the weather SDK's online forecast service): forecasts computed by a
// plain formula from latitude, longitude and time, in Dark-Sky-style "us" units (°F, mph, in/h, hPa,
// epoch seconds, fractions 0 to 1, Dobson units).
package weatherserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Forecast {

    private static final double TROPICAL_YEAR = 365.2422;
    private static final double SYNODIC_MONTH = 29.530588853;
    /** A new moon: 2000-01-06 18:14 UTC. */
    private static final long NEW_MOON = 947182440L;
    private static final int HOURS = 48;
    private static final int DAYS = 8;

    private Forecast() {
    }

    /** Currently at the time, 48 hours from its hour, 8 days from its local midnight. */
    static Map<String, Object> forecast(double latitude, double longitude, long time, String timezone) {
        ZoneId zone = ZoneId.of(timezone);
        Map<String, Object> json = header(latitude, longitude, time, zone);
        json.put("currently", sample(latitude, longitude, time).toJson(time));
        List<Object> hours = new ArrayList<>();
        long hour = Math.floorDiv(time, 3600L) * 3600L;
        for (int i = 0; i < HOURS; i++) {
            hours.add(sample(latitude, longitude, hour + i * 3600L).toJson(hour + i * 3600L));
        }
        json.put("hourly", block(hours));
        List<Object> days = new ArrayList<>();
        LocalDate date = Instant.ofEpochSecond(time).atZone(zone).toLocalDate();
        for (int i = 0; i < DAYS; i++) {
            days.add(day(latitude, longitude, date.plusDays(i), zone));
        }
        json.put("daily", block(days));
        return json;
    }

    /** The hours of the local day that holds the time, and that day. */
    static Map<String, Object> day(double latitude, double longitude, long time, String timezone) {
        ZoneId zone = ZoneId.of(timezone);
        Map<String, Object> json = header(latitude, longitude, time, zone);
        LocalDate date = Instant.ofEpochSecond(time).atZone(zone).toLocalDate();
        List<Object> hours = new ArrayList<>();
        for (long hour : hoursOf(date, zone)) {
            hours.add(sample(latitude, longitude, hour).toJson(hour));
        }
        json.put("hourly", block(hours));
        json.put("daily", block(Collections.<Object>singletonList(day(latitude, longitude, date, zone))));
        return json;
    }

    private static Map<String, Object> header(double latitude, double longitude, long time, ZoneId zone) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("timezone", zone.getId());
        json.put("offset", zone.getRules().getOffset(Instant.ofEpochSecond(time)).getTotalSeconds() / 3600.0);
        return json;
    }

    private static Map<String, Object> block(List<Object> data) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("data", data);
        return json;
    }

    /** Epoch seconds of each whole hour from local midnight to the next (23 to 25 on a clock change). */
    private static List<Long> hoursOf(LocalDate date, ZoneId zone) {
        List<Long> hours = new ArrayList<>();
        long end = date.plusDays(1).atStartOfDay(zone).toEpochSecond();
        for (long hour = date.atStartOfDay(zone).toEpochSecond(); hour < end; hour += 3600L) {
            hours.add(hour);
        }
        return hours;
    }

    /** One day summed up from its hours, with sunrise, sunset and the moon phase at local noon. */
    private static Map<String, Object> day(double latitude, double longitude, LocalDate date, ZoneId zone) {
        List<Long> hours = hoursOf(date, zone);
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, apparentMax = -Double.MAX_VALUE;
        double dewPoint = 0, humidity = 0, pressure = 0, windSpeed = 0, cloudCover = 0, ozone = 0, intensity = 0;
        double probability = 0, uvIndex = 0;
        String precipType = null;
        for (long hour : hours) {
            Sample s = sample(latitude, longitude, hour);
            min = Math.min(min, s.temperature);
            max = Math.max(max, s.temperature);
            apparentMax = Math.max(apparentMax, s.apparentTemperature);
            dewPoint += s.dewPoint / hours.size();
            humidity += s.humidity / hours.size();
            pressure += s.pressure / hours.size();
            windSpeed += s.windSpeed / hours.size();
            cloudCover += s.cloudCover / hours.size();
            ozone += s.ozone / hours.size();
            intensity += s.precipIntensity / hours.size();
            uvIndex = Math.max(uvIndex, s.uvIndex);
            if (precipType == null || s.precipProbability > probability) {
                probability = s.precipProbability;
                precipType = s.precipType;
            }
        }
        long midnight = hours.get(0);
        long utcMidnight = date.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        long noon = utcMidnight + Math.round((12 - longitude / 15 - equationOfTime(utcMidnight / 86400.0)) * 3600);
        double latitudeRad = Math.toRadians(latitude);
        double declination = declination(noon / 86400.0);
        double cosHalfDay = (Math.sin(Math.toRadians(-0.833)) - Math.sin(latitudeRad) * Math.sin(declination))
                / (Math.cos(latitudeRad) * Math.cos(declination));
        long halfDay = Math.round(Math.toDegrees(Math.acos(clamp(cosHalfDay, -1, 1))) / 15 * 3600);
        Sample noonSample = sample(latitude, longitude, noon);
        String[] look = describe(intensity, probability, precipType, cloudCover, windSpeed, humidity, true);

        Map<String, Object> json = new LinkedHashMap<>();
        json.put("time", midnight);
        json.put("summary", look[0]);
        json.put("icon", look[1]);
        json.put("sunriseTime", noon - halfDay);
        json.put("sunsetTime", noon + halfDay);
        json.put("moonPhase", round(moonPhase(noon), 2));
        json.put("precipIntensity", round(intensity, 4));
        json.put("precipProbability", round(probability, 2));
        json.put("precipType", precipType);
        json.put("temperatureMin", round(min, 2));
        json.put("temperatureMax", round(max, 2));
        json.put("apparentTemperatureMax", round(apparentMax, 2));
        json.put("dewPoint", round(dewPoint, 2));
        json.put("humidity", round(humidity, 2));
        json.put("pressure", round(pressure, 1));
        json.put("windSpeed", round(windSpeed, 2));
        json.put("windBearing", Math.round(noonSample.windBearing));
        json.put("cloudCover", round(cloudCover, 2));
        json.put("uvIndex", round(uvIndex, 1));
        json.put("ozone", round(ozone, 1));
        return json;
    }

    /** The weather at one place and moment. */
    private static final class Sample {
        double temperature;
        double apparentTemperature;
        double dewPoint;
        double humidity;
        double pressure;
        double windSpeed;
        double windBearing;
        double cloudCover;
        double uvIndex;
        double ozone;
        double precipIntensity;
        double precipProbability;
        String precipType;
        boolean daylight;

        Map<String, Object> toJson(long time) {
            String[] look = describe(precipIntensity, precipProbability, precipType, cloudCover, windSpeed, humidity,
                    daylight);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("time", time);
            json.put("summary", look[0]);
            json.put("icon", look[1]);
            json.put("precipIntensity", round(precipIntensity, 4));
            json.put("precipProbability", round(precipProbability, 2));
            json.put("precipType", precipType);
            json.put("temperature", round(temperature, 2));
            json.put("apparentTemperature", round(apparentTemperature, 2));
            json.put("dewPoint", round(dewPoint, 2));
            json.put("humidity", round(humidity, 2));
            json.put("pressure", round(pressure, 1));
            json.put("windSpeed", round(windSpeed, 2));
            json.put("windBearing", Math.round(windBearing));
            json.put("cloudCover", round(cloudCover, 2));
            json.put("uvIndex", round(uvIndex, 1));
            json.put("ozone", round(ozone, 1));
            return json;
        }
    }

    /**
     * The formula: a yearly temperature wave that grows with latitude (a month behind the sun), a daily
     * wave peaking at 15:00 solar time, and a "front" made of two slow waves whose phase moves with place
     * and time. The front (-1 fair to 1 stormy) drives clouds, humidity, pressure and wind; rain falls
     * where a high front meets a third, faster wave of showers.
     */
    private static Sample sample(double latitude, double longitude, long time) {
        Sample s = new Sample();
        double days = time / 86400.0;
        double absLatitude = Math.abs(latitude);
        double hemisphere = latitude >= 0 ? 1 : -1;
        double season = hemisphere * Math.cos(2 * Math.PI * (days - 171 - 30) / TROPICAL_YEAR);
        double solarHour = mod(time / 3600.0 + longitude / 15 + equationOfTime(days), 24);
        double diurnal = Math.cos(2 * Math.PI * (solarHour - 15) / 24);
        double front = 0.6 * Math.sin(2 * Math.PI * days / 4.7 + latitude * 0.13 + longitude * 0.07)
                + 0.4 * Math.sin(2 * Math.PI * days / 2.3 + longitude * 0.11 - latitude * 0.05);
        double showers = 0.5 + 0.5 * Math.sin(2 * Math.PI * days / 1.9 + latitude * 0.2 - longitude * 0.1);
        double wet = clamp((front - 0.3) / 0.5, 0, 1) * showers;

        s.cloudCover = clamp(0.45 + 0.55 * front, 0, 1);
        double celsius = 28 - 0.38 * absLatitude + 0.22 * absLatitude * season
                + 4.5 * (1 - 0.5 * s.cloudCover) * diurnal - 2.5 * front;
        s.temperature = celsius * 9 / 5 + 32;
        s.humidity = clamp(0.6 + 0.3 * front - 0.12 * diurnal, 0.1, 1);
        double gamma = Math.log(s.humidity) + 17.62 * celsius / (243.12 + celsius);
        s.dewPoint = 243.12 * gamma / (17.62 - gamma) * 9 / 5 + 32;
        s.precipProbability = wet;
        s.precipIntensity = wet > 0.4 ? (wet - 0.4) * 0.2 : 0;
        s.precipType = s.temperature <= 32 ? "snow" : s.temperature <= 35 ? "sleet" : "rain";
        s.windSpeed = 3 + 7 * (1 + Math.sin(2 * Math.PI * days / 3.3 + latitude * 0.09 - longitude * 0.04))
                + 4 * Math.max(front, 0);
        s.windBearing = mod(200 + 150 * Math.sin(2 * Math.PI * days / 5.3 + longitude * 0.05), 360);
        s.pressure = 1013 - 14 * front;
        s.ozone = 300 + 0.6 * absLatitude + 25 * hemisphere * Math.cos(2 * Math.PI * (days - 95) / TROPICAL_YEAR);
        s.apparentTemperature = apparent(s.temperature, s.windSpeed, s.humidity);

        double latitudeRad = Math.toRadians(latitude);
        double declination = declination(days);
        double sinElevation = Math.sin(latitudeRad) * Math.sin(declination) + Math.cos(latitudeRad)
                * Math.cos(declination) * Math.cos(Math.toRadians(15 * (solarHour - 12)));
        s.daylight = sinElevation > 0;
        s.uvIndex = 12 * Math.pow(Math.max(sinElevation, 0), 1.5) * (1 - 0.75 * s.cloudCover);
        return s;
    }

    /** Wind chill at 50°F and below, heat index from 80°F, otherwise the temperature. */
    private static double apparent(double temperature, double windSpeed, double humidity) {
        if (temperature <= 50 && windSpeed > 3) {
            double v = Math.pow(windSpeed, 0.16);
            return 35.74 + 0.6215 * temperature - 35.75 * v + 0.4275 * temperature * v;
        }
        if (temperature >= 80) {
            double t = temperature;
            double rh = humidity * 100;
            return -42.379 + 2.04901523 * t + 10.14333127 * rh - 0.22475541 * t * rh - 0.00683783 * t * t
                    - 0.05481717 * rh * rh + 0.00122874 * t * t * rh + 0.00085282 * t * rh * rh
                    - 0.00000199 * t * t * rh * rh;
        }
        return temperature;
    }

    /** Summary and icon key. */
    private static String[] describe(double intensity, double probability, String precipType, double cloudCover,
                                     double windSpeed, double humidity, boolean daylight) {
        String part = daylight ? "-day" : "-night";
        if (intensity >= 0.01 && probability >= 0.5) {
            String level = intensity < 0.04 ? "Light " : intensity < 0.1 ? "" : "Heavy ";
            String word = precipType.equals("snow") ? "Snow" : precipType.equals("sleet") ? "Sleet" : "Rain";
            return new String[]{level + word, precipType};
        }
        if (humidity >= 0.95 && windSpeed < 6) return new String[]{"Foggy", "fog"};
        if (windSpeed >= 20) return new String[]{"Windy", "wind"};
        if (cloudCover >= 0.9) return new String[]{"Overcast", "cloudy"};
        if (cloudCover >= 0.6) return new String[]{"Mostly Cloudy", "partly-cloudy" + part};
        if (cloudCover >= 0.3) return new String[]{"Partly Cloudy", "partly-cloudy" + part};
        return new String[]{"Clear", "clear" + part};
    }

    /** Solar declination in radians, days counted from 1970-01-01 (the March equinox is day 78). */
    private static double declination(double days) {
        return Math.toRadians(23.44) * Math.sin(2 * Math.PI * (days - 78) / TROPICAL_YEAR);
    }

    /** The equation of time: how far the sun runs ahead of mean solar time, in hours. */
    private static double equationOfTime(double days) {
        double b = 2 * Math.PI * (days - 80) / TROPICAL_YEAR;
        return (9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b)) / 60;
    }

    /** 0 new moon, 0.25 first quarter, 0.5 full moon, 0.75 last quarter. */
    private static double moonPhase(long time) {
        return mod((time - NEW_MOON) / 86400.0 / SYNODIC_MONTH, 1);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double mod(double value, double divisor) {
        return ((value % divisor) + divisor) % divisor;
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }
}
