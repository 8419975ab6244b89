// Stand-in weather server: replaces the online service behind the weather SDK (com.jndwork.weathersdk) and the
// app's "more apps" link service. It answers on 127.0.0.1:
//   GET /forecast?lat=&lng=[&time=]   currently, 48 hours, 8 days, timezone and offset (time: epoch seconds, default now)
//   GET /forecast/day?lat=&lng=&time= the hours of the local day holding time, and that day
//   GET /search?q=                    places of cities.tsv by name: [{formatted_address, name, country, lat, lng, timezone}]
//   GET /reverse?lat=&lng=            the nearest place of cities.tsv, same fields
//   GET /moreapps                     the store-link suffix for "more apps" (text)
// Start it with `java weatherserver.WeatherServer [port]` (default 8765), or from code with WeatherServer.start(0).
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeatherServer {

    public static final int DEFAULT_PORT = 8765;
    /** Appended by the app to the store's apps address ("market://" or ".../store/apps/"). */
    static final String MORE_APPS_SUFFIX = "developer?id=Example+Weather+Apps";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Cities cities;

    private WeatherServer(HttpServer server, ExecutorService executor, Cities cities) {
        this.server = server;
        this.executor = executor;
        this.cities = cities;
    }

    /** Starts on 127.0.0.1 at the port; 0 takes a free one (see getPort). */
    public static WeatherServer start(int port) throws IOException {
        Cities cities = Cities.load();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "weather-server");
            thread.setDaemon(true);
            return thread;
        });
        WeatherServer weatherServer = new WeatherServer(http, executor, cities);
        http.createContext("/", weatherServer::handle);
        http.setExecutor(executor);
        http.start();
        return weatherServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the SDK's weathersdk.baseUrl setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        WeatherServer weatherServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Weather server listening on " + weatherServer.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("Only GET is served"));
            } else if (path.equals("/forecast")) {
                double latitude = number(query, "lat");
                double longitude = number(query, "lng");
                long time = query.containsKey("time") ? (long) number(query, "time") : System.currentTimeMillis() / 1000;
                String timezone = cities.nearest(latitude, longitude).timezone;
                send(exchange, 200, Json.write(Forecast.forecast(latitude, longitude, time, timezone)));
            } else if (path.equals("/forecast/day")) {
                double latitude = number(query, "lat");
                double longitude = number(query, "lng");
                long time = (long) number(query, "time");
                String timezone = cities.nearest(latitude, longitude).timezone;
                send(exchange, 200, Json.write(Forecast.day(latitude, longitude, time, timezone)));
            } else if (path.equals("/search")) {
                List<Object> places = new ArrayList<>();
                for (Cities.City city : cities.search(query.containsKey("q") ? query.get("q") : "")) {
                    places.add(city.toJson());
                }
                send(exchange, 200, Json.write(places));
            } else if (path.equals("/reverse")) {
                send(exchange, 200, Json.write(cities.nearest(number(query, "lat"), number(query, "lng")).toJson()));
            } else if (path.equals("/moreapps")) {
                sendText(exchange, 200, "text/plain; charset=utf-8", MORE_APPS_SUFFIX);
            } else {
                send(exchange, 404, error("Not found: " + path));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, error(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    /** A required number parameter; missing or malformed is an IllegalArgumentException (answered 400). */
    private static double number(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) throw new IllegalArgumentException("Missing parameter " + name);
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Parameter " + name + " is not a number: " + value);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                    URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return query;
    }

    private static String error(String message) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("error", message);
        return Json.write(json);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        sendText(exchange, status, "application/json; charset=utf-8", json);
    }

    private static void sendText(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
