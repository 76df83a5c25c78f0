/*
 * Stand-in for the outside servers the app calls (the festival API and its user API). It listens on
 * a loopback port; the start and the tests point the app's server settings at it. Each path does its
 * work on what it was sent or holds: it serves the data packages it was given, keeps the packets,
 * users, sessions and push devices posted to it, and returns what it keeps. Other services add
 * their paths with on(); each such service is a class of this folder installed in start().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the outside servers it imitates, this stub listens only on the loopback address at a port
 * chosen when it starts. It keeps every package, packet, user and session in memory for the life
 * of one instance, so nothing carries over once stop() is called.
 */
public final class StubServer {

    /** The work of one path: the exchange and its request body. */
    public interface Route {
        void handle(HttpExchange exchange, String body) throws Exception;
    }

    /** One user of the user API. */
    public static final class User {
        public final long id;
        public String facebookToken;
        public String sessionToken;
        public String refreshToken;
        public String shareCode;
        public JSONObject pushDevice;
        public final List<JSONObject> pushNotifications = new ArrayList<JSONObject>();

        User(long id) {
            this.id = id;
        }
    }

    private final HttpServer http;
    private final HttpsProxy https;
    private final Map<Integer, byte[]> packages = Collections.synchronizedMap(new HashMap<Integer, byte[]>());
    private final List<JSONObject> packets = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Map<Long, User> users = Collections.synchronizedMap(new HashMap<Long, User>());
    private final Map<String, Route> routes = Collections.synchronizedMap(new LinkedHashMap<String, Route>());

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = readBytes(exchange.getRequestBody());
                exchange.setStreams(new ByteArrayInputStream(bytes), null);
                String body = new String(bytes, StandardCharsets.UTF_8);
                Route route = find(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
                try {
                    if (route != null) {
                        route.handle(exchange, body);
                    } else {
                        route(exchange, body);
                    }
                } catch (Exception e) {
                    send(exchange, 500, "{\"ResponseMessage\":" + JSONObject.quote(String.valueOf(e)) + "}");
                }
            }
        });
        https = new HttpsProxy(http.getAddress());
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        SoundcloudService.install(server);
        ReviewService.install(server);
        VenueService.install(server);
        ScheduleService.install(server);
        TwitterService.install(server);
        ShortLinkService.install(server);
        NewsletterService.install(server);
        PhotoBingoService.install(server);
        AssetService.install(server);
        server.http.start();
        return server;
    }

    /** Sends requests of this method whose path starts with pathPrefix to route. */
    public void on(String method, String pathPrefix, Route route) {
        routes.put(method + " " + pathPrefix, route);
    }

    private Route find(String method, String path) {
        Route best = null;
        int bestLength = -1;
        synchronized (routes) {
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                String prefix = entry.getKey().substring(entry.getKey().indexOf(' ') + 1);
                if (entry.getKey().startsWith(method + " ") && path.startsWith(prefix) && prefix.length() > bestLength) {
                    best = entry.getValue();
                    bestLength = prefix.length();
                }
            }
        }
        return best;
    }

    public void stop() {
        http.stop(0);
        https.stop();
    }

    public String getBaseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    /** The loopback port of the CONNECT proxy that answers https requests with the same routes. */
    public int getHttpsProxyPort() {
        return https.getPort();
    }

    /** The self-signed certificate the https proxy shows for every host. */
    public X509Certificate getCertificate() {
        return https.getCertificate();
    }

    /** The data package this server hands out for an app. */
    public void setPackage(int appId, byte[] json) {
        packages.put(appId, json);
    }

    /** The analytics packets posted so far, oldest first. */
    public List<JSONObject> getPackets() {
        synchronized (packets) {
            return new ArrayList<JSONObject>(packets);
        }
    }

    public User getUser(long id) {
        return users.get(id);
    }

    public List<User> getUsers() {
        synchronized (users) {
            return new ArrayList<User>(users.values());
        }
    }

    private void route(HttpExchange exchange, String body) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();

        if (method.equals("GET") && path.startsWith("/api/Fest.svc/package/")) {
            byte[] json = packages.get(Integer.parseInt(path.substring("/api/Fest.svc/package/".length())));
            if (json == null) {
                send(exchange, 404, "");
            } else {
                send(exchange, 200, json);
            }
        } else if (method.equals("POST") && path.startsWith("/api/Fest.svc/packet/post")) {
            packets.add(new JSONObject(body));
            send(exchange, 200, "");
        } else if (method.equals("POST") && path.equals("/users/anonymous")) {
            send(exchange, 200, session(newUser()).toString());
        } else if (method.equals("POST") && path.equals("/users")) {
            User user = newUser();
            user.facebookToken = new JSONObject(body).getJSONObject("user").getString("facebook_token");
            send(exchange, 200, session(user).toString());
        } else if (method.equals("POST") && path.equals("/users/sign_in")) {
            signIn(exchange, new JSONObject(body));
        } else if (path.startsWith("/me/") || path.startsWith("/timelines/")) {
            User user = bySessionToken(exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                send(exchange, 401, "{\"ResponseMessage\":\"Not signed in\"}");
            } else if (method.equals("PUT") && path.equals("/me/push_device")) {
                user.pushDevice = new JSONObject(body);
                send(exchange, 200, "{}");
            } else if (method.equals("GET") && path.equals("/me/push_notifications")) {
                send(exchange, 200, new JSONObject().put("push_notifications", new JSONArray(user.pushNotifications)).toString());
            } else if (method.equals("GET") && path.startsWith("/timelines/")) {
                if (user.shareCode == null) {
                    user.shareCode = Long.toString(user.id, 36) + UUID.randomUUID().toString().substring(0, 6);
                }
                send(exchange, 200, new JSONObject().put("share_code", user.shareCode).toString());
            } else {
                send(exchange, 404, "");
            }
        } else {
            send(exchange, 404, "");
        }
    }

    /** By refresh token (a new session for that user) or by Facebook token (that user's session). */
    private void signIn(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
        User found = null;
        synchronized (users) {
            for (User user : users.values()) {
                if (request.has("refresh_token") && request.getString("refresh_token").equals(user.refreshToken)
                        || request.has("facebook_token") && request.getString("facebook_token").equals(user.facebookToken)) {
                    found = user;
                }
            }
        }
        if (found == null) {
            send(exchange, 401, "{\"ResponseMessage\":\"Unknown token\"}");
        } else {
            send(exchange, 200, session(found).toString());
        }
    }

    private User newUser() {
        synchronized (users) {
            User user = new User(users.size() + 1);
            users.put(user.id, user);
            return user;
        }
    }

    private static JSONObject session(User user) throws JSONException {
        user.sessionToken = UUID.randomUUID().toString();
        user.refreshToken = UUID.randomUUID().toString();
        return new JSONObject().put("id", user.id)
                .put("token", new JSONObject().put("body", user.sessionToken).put("refresh", user.refreshToken));
    }

    private User bySessionToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        synchronized (users) {
            for (User user : users.values()) {
                if (token.equals(user.sessionToken)) {
                    return user;
                }
            }
        }
        return null;
    }

    public static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
