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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
