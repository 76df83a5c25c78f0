/*
 * Stand-in for Twitter's search API on the stand-in server: GET /1.1/search/tweets.json?q=... answers
 * {"statuses":[{"id","text","user":{"screen_name"}}…]} with the tweets this server holds that match
 * the query, newest first, at most "count". A query's words must all match: "from:name" the author,
 * "#tag" a hashtag of the text, any other word a word of the text (case is ignored). Tests give the
 * server its tweets with tweet(server, author, text). The app's Twitter Kit stand-in asks
 * ${twitter.api.url}/1.1/search/tweets.json.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TwitterService {

    private static final Map<StubServer, TwitterService> SERVICES =
            Collections.synchronizedMap(new WeakHashMap<StubServer, TwitterService>());

    private final List<JSONObject> tweets = Collections.synchronizedList(new ArrayList<JSONObject>());

    private TwitterService() {
    }

    static void install(StubServer server) {
        final TwitterService service = new TwitterService();
        SERVICES.put(server, service);
        server.on("GET", "/1.1/search/tweets.json", new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                service.search(exchange);
            }
        });
    }

    /** Adds a tweet of the author (screen name) to those the server holds; it is the newest. */
    public static void tweet(StubServer server, String author, String text) throws Exception {
        TwitterService service = SERVICES.get(server);
        synchronized (service.tweets) {
            service.tweets.add(new JSONObject().put("id", service.tweets.size() + 1).put("text", text)
                    .put("user", new JSONObject().put("screen_name", author)));
        }
    }

    private void search(HttpExchange exchange) throws Exception {
        String query = parameter(exchange, "q");
        if (query == null) {
            StubServer.send(exchange, 400, "{\"errors\":[{\"message\":\"Missing q\"}]}");
            return;
        }
        String count = parameter(exchange, "count");
        int max = count == null ? 15 : Integer.parseInt(count);
        JSONArray statuses = new JSONArray();
        synchronized (tweets) {
            for (int i = tweets.size() - 1; i >= 0 && statuses.length() < max; i--) {
                if (matches(tweets.get(i), query)) {
                    statuses.put(tweets.get(i));
                }
            }
        }
        StubServer.send(exchange, 200, new JSONObject().put("statuses", statuses).toString());
    }

    private static boolean matches(JSONObject tweet, String query) throws Exception {
        String text = tweet.getString("text");
        for (String word : query.trim().split("\\s+")) {
            boolean found;
            if (word.regionMatches(true, 0, "from:", 0, 5)) {
                found = tweet.getJSONObject("user").getString("screen_name").equalsIgnoreCase(word.substring(5));
            } else {
                found = Pattern.compile("(^|\\W)" + Pattern.quote(word) + "(?![\\w])", Pattern.CASE_INSENSITIVE)
                        .matcher(text).find();
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static String parameter(HttpExchange exchange, String name) throws Exception {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }
}
