// Stand-in (stubs/): the outside weather server that SetSeaLevelWnd.FetchSeaLevelTask asks for the sea-level
// pressure (the marine weather API at the address written in SetSeaLevelWnd). That server can't be had on this
// machine; this one serves the same path and query on this machine and answers in the JSON form the task reads
// (data > weather[0] > hourly[0] > pressure) with the pressure it is started on. A request without the key the
// code sends (its placeholder, as written there) or in another form gets an error answer.
// Start: java stubs/unnamed/WeatherServerStandIn.java <pressure hPa> <port>, then run the app with
// -Dsea_level.server=http://127.0.0.1:<port> (README "Stand-ins").
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class WeatherServerStandIn {
    static final String PATH = "/free/v2/marine.ashx";
    static final String KEY = "YOUR_API_KEY";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Double.parseDouble(args[0]), Integer.parseInt(args[1]));
        System.out.println("weather server stand-in: http://127.0.0.1:" + server.getAddress().getPort() + PATH
                + " answers pressure " + args[0]);
    }

    /** Serves the pressure in hPa on this machine's port (0: a free one) until stopped. */
    public static HttpServer start(final double pressure, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            String q = query.get("q");
            if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())
                    || !"json".equals(query.get("format")) || q == null || !q.matches("-?[0-9.]+,-?[0-9.]+")) {
                answer(exchange, 400, error("There is a problem with the request: expected GET " + PATH + "?key=...&q=lat,lon&format=json"));
            } else if (!KEY.equals(query.get("key"))) {
                answer(exchange, 401, error("The key is missing or not valid"));
            } else {
                answer(exchange, 200, "{\"data\":{\"weather\":[{\"hourly\":[{\"pressure\":" + pressure + "}]}]}}");
            }
        });
        server.start();
        return server;
    }

    private static String error(String msg) {
        return "{\"data\":{\"error\":[{\"msg\":\"" + msg + "\"}]}}";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
