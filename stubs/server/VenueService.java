/*
 * Stand-in for the venue-ordering server that com.valtetro.android calls (rest.RestConfig): its
 * configuration (/configuration: {"venue_id", "source"}), server settings (/server_settings:
 * {"configuration_lifetime"}) and venues (/venues/<id>?source=<source>: {"name", ...}). What it
 * holds belongs to the account of the API key the request carries (header X-Api-Key): a PUT keeps
 * the JSON object it is sent under its path and query, a GET returns the one kept there, or 404
 * when there is none, so a venue is found only for the source it was put under.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class VenueService {

    private static final String[] PATHS = { "/configuration", "/server_settings", "/venues/" };

    private VenueService() {
    }

    public static void install(StubServer server) {
        final Map<String, String> kept = new HashMap<String, String>();
        StubServer.Route route = new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                String query = exchange.getRequestURI().getRawQuery();
                String key = exchange.getRequestHeaders().getFirst("X-Api-Key") + " "
                        + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query);
                if (exchange.getRequestMethod().equals("PUT")) {
                    String json = new JSONObject(body).toString();
                    synchronized (kept) {
                        kept.put(key, json);
                    }
                    StubServer.send(exchange, 200, json);
                    return;
                }
                String json;
                synchronized (kept) {
                    json = kept.get(key);
                }
                if (json == null) {
                    StubServer.send(exchange, 404, "");
                } else {
                    StubServer.send(exchange, 200, json);
                }
            }
        };
        for (String path : PATHS) {
            server.on("PUT", path, route);
            server.on("GET", path, route);
        }
    }
}
