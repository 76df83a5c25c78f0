/*
 * Stand-in for the festival's newsletter service, /api/Newsletter.svc/signup. A POST keeps the
 * sign-up it is sent ({<ItemId>: value..., "Udid", "AppId"}) and answers it back with its new
 * "SignupId"; an "Email" already signed up for that app is refused with a 409 and a
 * "ResponseMessage". A GET returns the sign-ups kept, oldest first, as a JSON array.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsletterService {

    private static final String PATH = "/api/Newsletter.svc/signup";

    private NewsletterService() {
    }

    public static void install(StubServer server) {
        final JSONArray signups = new JSONArray();
        server.on("POST", PATH, new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                JSONObject signup = new JSONObject(body);
                synchronized (signups) {
                    for (int i = 0; i < signups.length(); i++) {
                        JSONObject kept = signups.getJSONObject(i);
                        if (signup.has("Email") && signup.optString("Email").equalsIgnoreCase(kept.optString("Email"))
                                && String.valueOf(signup.opt("AppId")).equals(String.valueOf(kept.opt("AppId")))) {
                            StubServer.send(exchange, 409, new JSONObject().put("ResponseMessage",
                                    signup.getString("Email") + " is already signed up").toString());
                            return;
                        }
                    }
                    signup.put("SignupId", signups.length() + 1);
                    signups.put(signup);
                }
                StubServer.send(exchange, 200, signup.toString());
            }
        });
        server.on("GET", PATH, new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                String kept;
                synchronized (signups) {
                    kept = signups.toString();
                }
                StubServer.send(exchange, 200, kept);
            }
        });
    }
}
