/*
 * Stand-in for the festival API's review paths: the reviews of a vendor
 * (/api/Fest.svc/reviews/<poiId>) and of a menu item (/api/Fest.svc/itemreviews/<itemId>). A POST
 * keeps the one review it is sent, {"Title", "ReviewText", "Rating", "ReviewTime", "UserId"},
 * under its path with a new ReviewId; a GET returns the reviews kept under the path, oldest
 * first, as a JSON array.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReviewService {

    private static final String[] PATHS = { "/api/Fest.svc/reviews/", "/api/Fest.svc/itemreviews/" };

    private ReviewService() {
    }

    public static void install(StubServer server) {
        final Map<String, JSONArray> reviews = new HashMap<String, JSONArray>();
        StubServer.Route post = new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                JSONObject review = new JSONObject(body);
                synchronized (reviews) {
                    int count = 0;
                    for (JSONArray kept : reviews.values()) {
                        count += kept.length();
                    }
                    review.put("ReviewId", count + 1);
                    String path = exchange.getRequestURI().getPath();
                    if (!reviews.containsKey(path)) {
                        reviews.put(path, new JSONArray());
                    }
                    reviews.get(path).put(review);
                }
                StubServer.send(exchange, 200, review.toString());
            }
        };
        StubServer.Route get = new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                String kept;
                synchronized (reviews) {
                    JSONArray found = reviews.get(exchange.getRequestURI().getPath());
                    kept = (found == null ? new JSONArray() : found).toString();
                }
                StubServer.send(exchange, 200, kept);
            }
        };
        for (String path : PATHS) {
            server.on("POST", path, post);
            server.on("GET", path, get);
        }
    }
}
