// Stand-in weather server (replaces the weather SDK's online place service): the places of cities.tsv,
// searched by name and looked up by nearness.
package weatherserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Cities {

    static final class City {
        final String name;
        final String country;
        final double latitude;
        final double longitude;
        final String timezone;

        City(String name, String country, double latitude, double longitude, String timezone) {
            this.name = name;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
            this.timezone = timezone;
        }

        String formattedAddress() {
            return name + ", " + country;
        }

        Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("formatted_address", formattedAddress());
            json.put("name", name);
            json.put("country", country);
            json.put("lat", latitude);
            json.put("lng", longitude);
            json.put("timezone", timezone);
            return json;
        }
    }

    private static final int MAX_RESULTS = 10;

    private final List<City> cities = new ArrayList<>();

    /** Reads cities.tsv beside this class: name, country, latitude, longitude, time zone; # starts a comment. */
    static Cities load() throws IOException {
        Cities result = new Cities();
        try (InputStream in = Cities.class.getResourceAsStream("cities.tsv")) {
            if (in == null) throw new IOException("weatherserver/cities.tsv is not on the class path");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] cells = line.split("\t");
                result.cities.add(new City(cells[0], cells[1], Double.parseDouble(cells[2]),
                        Double.parseDouble(cells[3]), cells[4]));
            }
        }
        return result;
    }

    /** Cities whose name starts with the query come first, then those whose "name, country" contains it. */
    List<City> search(String query) {
        List<City> found = new ArrayList<>();
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return found;
        for (City city : cities) {
            if (city.name.toLowerCase(Locale.ROOT).startsWith(q)) found.add(city);
        }
        for (City city : cities) {
            if (!found.contains(city) && city.formattedAddress().toLowerCase(Locale.ROOT).contains(q)) found.add(city);
        }
        return found.size() > MAX_RESULTS ? found.subList(0, MAX_RESULTS) : found;
    }

    /** The city with the shortest great-circle distance to the point. */
    City nearest(double latitude, double longitude) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City city : cities) {
            double distance = distance(latitude, longitude, city.latitude, city.longitude);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }

    /** Central angle between two points, in radians. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
