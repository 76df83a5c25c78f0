package com.bridania.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.ModelManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.URI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * What every test needs: a fresh app (Robolectric keeps static fields from one test to the next,
 * so the cached databases are dropped) and the server base URL pointed at this machine.
 */
public final class TestApp {

    private TestApp() {}

    public static Context fresh() throws Exception {
        for (Field field : DatabaseProvider.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                if (field.getType() == SparseArray.class) {
                    field.set(null, new SparseArray<Object>());
                } else if (field.getType() != Context.class) {
                    field.set(null, null);
                }
            }
        }
        ModelManager.getInstance().clearCache();
        Context context = RuntimeEnvironment.getApplication();
        DatabaseProvider.init2(context);
        return context;
    }

    /** Points the app's server base URL at the given address. */
    public static void setApiBaseUrl(Context context, String url) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("ApiBaseUrl", url).commit();
    }

    /**
     * Starts the stand-in server and points the app at it: the server URLs the settings hold, and
     * the JVM's HTTP proxy for the hosts that the code writes as literals.
     */
    public static StubServer server(Context context) throws Exception {
        StubServer server = StubServer.start();
        String url = server.getBaseUrl();
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putString("ApiBaseUrl", url).putString("ApiUrl", url)
                .putString("TimelineApiUrl", url).putString("TimelineBaseUrl", url).commit();
        URI address = URI.create(url);
        System.setProperty("http.proxyHost", address.getHost());
        System.setProperty("http.proxyPort", String.valueOf(address.getPort()));
        return server;
    }

    /** A loopback address where nothing listens, so every request to it fails. */
    public static String closedUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }

    /** Starts the launcher as the manifest declares it and returns what it opens next. */
    public static Intent launch(Context context) throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
        return AppStart.waitForNextActivity(splash);
    }
}
