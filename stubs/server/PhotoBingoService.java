/*
 * Stand-in for the festival API's photo bingo path, /api/Fest.svc/photobingo/<appId>. A PUT keeps
 * the card sets it is sent for that app, {"official": {"cards": [...], "centerCard"}, "random":
 * {...}}, refusing with a 400 a body that is not such a JSON object; a GET answers the card sets
 * kept for the app, or 404 when none are.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PhotoBingoService {

    private static final String PATH = "/api/Fest.svc/photobingo/";

    private PhotoBingoService() {
    }

    public static void install(StubServer server) {
        final Map<String, String> cardSets = new HashMap<String, String>();
        server.on("PUT", PATH, new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                JSONObject sets;
                try {
                    sets = new JSONObject(body);
                    for (String group : new String[] { "official", "random" }) {
                        if (sets.has(group)) {
                            sets.getJSONObject(group).getJSONArray("cards");
                        }
                    }
                } catch (Exception e) {
                    StubServer.send(exchange, 400, new JSONObject().put("ResponseMessage", "Not a card set: " + e.getMessage()).toString());
                    return;
                }
                synchronized (cardSets) {
                    cardSets.put(exchange.getRequestURI().getPath(), sets.toString());
                }
                StubServer.send(exchange, 200, sets.toString());
            }
        });
        server.on("GET", PATH, new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                String sets;
                synchronized (cardSets) {
                    sets = cardSets.get(exchange.getRequestURI().getPath());
                }
                StubServer.send(exchange, sets == null ? 404 : 200, sets == null ? "" : sets);
            }
        });
    }
}
