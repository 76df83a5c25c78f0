/*
 * Stand-in for the festival API's schedule-sharing path, /api/Fest.svc/sharing/schedules/<appId>.
 * A POST keeps the schedule it is sent, {"FacebookId", "EventIds": [...]}, as that user's schedule
 * in that app (replacing the one kept before) and returns it; a GET with the query
 * FacebookIds=<id>,<id>... returns, as a JSON array in the order asked, the schedules kept for
 * those users in that app (users who posted none are left out).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScheduleService {

    private static final String PATH = "/api/Fest.svc/sharing/schedules/";

    private ScheduleService() {
    }

    public static void install(StubServer server) {
        final Map<String, JSONObject> schedules = new HashMap<String, JSONObject>();
        server.on("POST", PATH, new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                JSONObject posted = new JSONObject(body);
                JSONObject schedule = new JSONObject().put("FacebookId", posted.getString("FacebookId"))
                        .put("EventIds", posted.getJSONArray("EventIds"));
                synchronized (schedules) {
                    schedules.put(exchange.getRequestURI().getPath() + "/" + schedule.getString("FacebookId"), schedule);
                }
                StubServer.send(exchange, 200, schedule.toString());
            }
        });
        server.on("GET", PATH, new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                JSONArray found = new JSONArray();
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null && query.startsWith("FacebookIds=")) {
                    String ids = URLDecoder.decode(query.substring("FacebookIds=".length()), "UTF-8");
                    synchronized (schedules) {
                        for (String id : ids.split(",")) {
                            JSONObject schedule = schedules.get(exchange.getRequestURI().getPath() + "/" + id);
                            if (schedule != null) {
                                found.put(schedule);
                            }
                        }
                    }
                }
                StubServer.send(exchange, 200, found.toString());
            }
        });
    }
}
