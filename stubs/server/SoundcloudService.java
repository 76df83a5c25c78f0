/*
 * Stand-in for the SoundCloud API (api.soundcloud.com), which the app reaches as a literal http
 * host through the JVM proxy. It holds the users, tracks and playlists a test gives it and answers
 * from them: resolve.json turns a soundcloud.com page URL into a redirect to the API resource, and
 * the users, tracks and playlists paths return what is held. Every request needs a client_id.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike the SoundCloud API, which serves its own catalogue, this stub answers only from the
 * users, tracks and playlists a test adds with addTrack and addPlaylist, held in memory for one
 * StubServer instance. It accepts any non-empty client_id, because the value is never checked
 * against a registered app.
 */
public final class SoundcloudService {

    private static final String API = "http://api.soundcloud.com";
    private static final Map<StubServer, SoundcloudService> SERVICES = new WeakHashMap<StubServer, SoundcloudService>();

    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    private final Map<Long, JSONObject> tracks = new LinkedHashMap<Long, JSONObject>();
    private final Map<Long, List<Long>> userTracks = new HashMap<Long, List<Long>>();
    private final Map<Long, JSONObject> playlists = new LinkedHashMap<Long, JSONObject>();
    private long nextId = 1000;

    static void install(StubServer server) {
        final SoundcloudService service = new SoundcloudService();
        synchronized (SERVICES) {
            SERVICES.put(server, service);
        }
        server.on("GET", "/resolve", new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                service.resolve(exchange);
            }
        });
        StubServer.Route resource = new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                service.resource(exchange);
            }
        };
        server.on("GET", "/users/", resource);
        server.on("GET", "/tracks/", resource);
        server.on("GET", "/playlists/", resource);
    }

    public static SoundcloudService of(StubServer server) {
        synchronized (SERVICES) {
            return SERVICES.get(server);
        }
    }

    /** Adds a streamable track of durationMs to the user (made on first use); returns its id. */
    public synchronized long addTrack(String username, String title, long durationMs, String description) throws Exception {
        JSONObject user = user(username);
        long id = nextId++;
        // Every track gets the same fixed created_at, zero favoritings and comments, a null
        // artwork_url and streamable true, whatever track it is, whereas the real API reports each
        // track's own values.
        JSONObject track = new JSONObject().put("id", id).put("kind", "track").put("title", title)
                .put("duration", durationMs).put("streamable", true).put("permalink", permalink(title))
                .put("stream_url", API + "/tracks/" + id + "/stream").put("artwork_url", JSONObject.NULL)
                .put("favoritings_count", 0).put("comment_count", 0).put("created_at", "2016/07/01 20:00:00 +0000")
                .put("description", description).put("user", user);
        tracks.put(id, track);
        userTracks.get(user.getLong("id")).add(id);
        return id;
    }

    /** Adds a playlist of the user's held tracks; secretToken null makes it public. Returns its id. */
    public synchronized long addPlaylist(String username, String title, String secretToken, long... trackIds) throws Exception {
        long id = nextId++;
        JSONArray list = new JSONArray();
        for (long trackId : trackIds) {
            list.put(tracks.get(trackId));
        }
        playlists.put(id, new JSONObject().put("id", id).put("kind", "playlist").put("title", title)
                .put("permalink", permalink(title)).put("user", user(username)).put("tracks", list)
                .put("secret_token", secretToken == null ? JSONObject.NULL : secretToken));
        return id;
    }

    private JSONObject user(String username) throws Exception {
        JSONObject user = users.get(username);
        if (user == null) {
            long id = nextId++;
            user = new JSONObject().put("id", id).put("kind", "user").put("username", username)
                    .put("permalink", username).put("uri", API + "/users/" + id).put("avatar_url", JSONObject.NULL);
            users.put(username, user);
            userTracks.put(id, new ArrayList<Long>());
        }
        return user;
    }

    private static String permalink(String title) {
        return title.toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    /** The query of the request as name to value; the resolve URL's own '&' splits it as sent. */
    private static Map<String, String> query(HttpExchange exchange) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static boolean authorised(HttpExchange exchange, Map<String, String> query) throws Exception {
        String clientId = query.get("client_id");
        if (clientId == null || clientId.isEmpty()) {
            StubServer.send(exchange, 401, "{\"errors\":[{\"error_message\":\"401 - Unauthorized\"}]}");
            return false;
        }
        return true;
    }

    private static void notFound(HttpExchange exchange) throws Exception {
        StubServer.send(exchange, 404, "{\"errors\":[{\"error_message\":\"404 - Not Found\"}]}");
    }

    /** soundcloud.com/user, /user/tracks, /user/sets/playlist or /user/track → 302 to the resource. */
    private synchronized void resolve(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        if (!authorised(exchange, query)) {
            return;
        }
        String url = query.get("url") == null ? "" : query.get("url").replaceFirst("^https?://(www\\.)?soundcloud\\.com/", "");
        String[] parts = url.replaceAll("/+$", "").split("/");
        JSONObject user = users.get(parts[0]);
        String location = null;
        if (user != null && parts.length == 1) {
            location = "/users/" + user.getLong("id");
        } else if (user != null && parts.length == 2 && parts[1].equals("tracks")) {
            location = "/users/" + user.getLong("id") + "/tracks";
        } else if (user != null && parts.length == 3 && parts[1].equals("sets")) {
            for (JSONObject playlist : playlists.values()) {
                if (playlist.getString("permalink").equals(parts[2]) && playlist.getJSONObject("user").getLong("id") == user.getLong("id")) {
                    location = "/playlists/" + playlist.getLong("id");
                }
            }
        } else if (user != null && parts.length == 2) {
            for (long id : userTracks.get(user.getLong("id"))) {
                if (tracks.get(id).getString("permalink").equals(parts[1])) {
                    location = "/tracks/" + id;
                }
            }
        }
        if (location == null) {
            notFound(exchange);
        } else {
            exchange.getResponseHeaders().set("Location", API + location + ".json?client_id=" + query.get("client_id"));
            StubServer.send(exchange, 302, "");
        }
    }

    /** /users/{id}[/tracks], /tracks/{id} and /playlists/{id or permalink}[?secret_token=], ".json" optional. */
    private synchronized void resource(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        if (!authorised(exchange, query)) {
            return;
        }
        String[] parts = exchange.getRequestURI().getPath().replaceAll("\\.json$", "").substring(1).split("/");
        Object answer = null;
        if (parts[0].equals("users") && parts.length >= 2 && parts.length <= 3) {
            for (JSONObject user : users.values()) {
                if (String.valueOf(user.getLong("id")).equals(parts[1]) && parts.length == 2) {
                    answer = user;
                } else if (String.valueOf(user.getLong("id")).equals(parts[1]) && parts[2].equals("tracks")) {
                    JSONArray list = new JSONArray();
                    for (long id : userTracks.get(user.getLong("id"))) {
                        list.put(tracks.get(id));
                    }
                    answer = list;
                }
            }
        } else if (parts[0].equals("tracks") && parts.length == 2 && parts[1].matches("\\d+")) {
            answer = tracks.get(Long.parseLong(parts[1]));
        } else if (parts[0].equals("playlists") && parts.length == 2) {
            for (JSONObject playlist : playlists.values()) {
                boolean named = String.valueOf(playlist.getLong("id")).equals(parts[1]) || playlist.getString("permalink").equals(parts[1]);
                boolean open = playlist.isNull("secret_token") || playlist.getString("secret_token").equals(query.get("secret_token"));
                if (named && open) {
                    answer = playlist;
                }
            }
        }
        if (answer == null) {
            notFound(exchange);
        } else {
            StubServer.send(exchange, 200, answer.toString());
        }
    }
}
