/*
 * Stand-in for the app's asset hosts (the form host and the sponsor-image host, both written as
 * https literals with paths under /festapp/<appId>/): PUT keeps the file it is sent under its path,
 * GET returns the file kept under that path, or 404 when there is none.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AssetService {

    private AssetService() {}

    public static void install(StubServer server) {
        final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
        server.on("PUT", "/festapp/", new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                files.put(exchange.getRequestURI().getPath(), StubServer.readBytes(exchange.getRequestBody()));
                StubServer.send(exchange, 200, "");
            }
        });
        server.on("GET", "/festapp/", new StubServer.Route() {
            @Override
            public void handle(HttpExchange exchange, String body) throws Exception {
                byte[] file = files.get(exchange.getRequestURI().getPath());
                if (file == null) {
                    StubServer.send(exchange, 404, "");
                } else {
                    StubServer.send(exchange, 200, file);
                }
            }
        });
    }
}
