/*
 * Stand-in for the URL shortener the profile screens share through (a YOURLS host; the app writes
 * it as the literal https://links.example, reached here through the JVM's http proxy). A request to
 * /yourls-api.php with action=shorturl (parameters in the query or a form body; the signature is
 * not checked) keeps the long URL of its url parameter under a new keyword (the same URL keeps its
 * first keyword) and answers, as YOURLS does in the json format, with {"status", "url": {"keyword",
 * "url"}, "shorturl", "statusCode"}; the short URL is http://<host asked>/<keyword>, and a GET of it
 * answers 301 with the long URL as its Location.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ShortLinkService {

    private ShortLinkService() {
    }

    public static void install(final StubServer server) {
        final Map<String, String> longUrls = new LinkedHashMap<String, String>();
        final StubServer.Route expand = new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                String longUrl;
                synchronized (longUrls) {
                    longUrl = longUrls.get(exchange.getRequestURI().getPath().substring(1));
                }
                if (longUrl == null) {
                    StubServer.send(exchange, 404, "");
                } else {
                    exchange.getResponseHeaders().set("Location", longUrl);
                    StubServer.send(exchange, 301, longUrl);
                }
            }
        };
        StubServer.Route api = new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : (query == null ? body : query + "&" + body).split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                    }
                }
                String longUrl = params.get("url");
                if (!"shorturl".equals(params.get("action")) || longUrl == null || longUrl.isEmpty()) {
                    StubServer.send(exchange, 400, new JSONObject().put("status", "fail")
                            .put("message", "Missing or malformed URL").put("statusCode", 400).toString());
                    return;
                }
                String keyword = null;
                boolean known = false;
                synchronized (longUrls) {
                    for (Map.Entry<String, String> kept : longUrls.entrySet()) {
                        if (kept.getValue().equals(longUrl)) {
                            keyword = kept.getKey();
                            known = true;
                        }
                    }
                    if (keyword == null) {
                        // Digits only, so no keyword path is the start of another service's path.
                        keyword = Integer.toString(longUrls.size() + 1);
                        longUrls.put(keyword, longUrl);
                        server.on("GET", "/" + keyword, expand);
                    }
                }
                String host = exchange.getRequestHeaders().getFirst("Host");
                JSONObject answer = new JSONObject()
                        .put("status", known ? "fail" : "success")
                        .put("url", new JSONObject().put("keyword", keyword).put("url", longUrl))
                        .put("shorturl", "http://" + host + "/" + keyword)
                        .put("statusCode", 200);
                if (known) {
                    answer.put("code", "error:url");
                }
                StubServer.send(exchange, 200, answer.toString());
            }
        };
        server.on("GET", "/yourls-api.php", api);
        server.on("POST", "/yourls-api.php", api);
    }
}
