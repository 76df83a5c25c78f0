package com.bridania.master;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.onboarding.OnboardingActivity;
import com.bridania.master.util.AppContextHolder;
import com.bridania.master.radio.RadioPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
        DatabaseProvider.init(context);
        return context;
    }

    /**
     * Waits for the background work a test started (AsyncTasks and what they post to the main
     * thread), so that none of it lands in the next test.
     */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 400 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Installs the bundled data package as the start does when it has no network. */
    public static void installBundle(Context context) throws Exception {
        ModelManager.getInstance().loadPackage(context.getAssets().open("pkgs/1/package.json"),
                DatabaseProvider.getAppDatabase(), false);
    }

    /** Points the app's server base URL at the given address. */
    public static void setApiBaseUrl(Context context, String url) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("ApiBaseUrl", url).commit();
    }

    /**
     * Starts the stand-in server and points the app at it: the server URLs the settings hold, and
     * the JVM's HTTP and HTTPS proxies for the hosts that the code writes as literals.
     */
    public static StubServer server(Context context) throws Exception {
        StubServer server = StubServer.start();
        String url = server.getBaseUrl();
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putString("ApiBaseUrl", url).putString("ApiUrl", url)
                .putString("TimelineApiUrl", url).putString("TimelineBaseUrl", url)
                .putString("AppetizeApiUrl", url).putString("AppetizeStageApiUrl", url).commit();
        URI address = URI.create(url);
        System.setProperty("http.proxyHost", address.getHost());
        System.setProperty("http.proxyPort", String.valueOf(address.getPort()));
        System.setProperty("https.proxyHost", address.getHost());
        System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
        trust(server.getCertificate());
        return server;
    }

    /** Https connections trust the stand-in's certificate alone, for whichever host it answers. */
    private static void trust(final X509Certificate certificate) throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("stub", certificate);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                try {
                    return session.getPeerCertificates()[0].equals(certificate);
                } catch (SSLPeerUnverifiedException e) {
                    return false;
                }
            }
        });
    }

    /**
     * The player as the app starts it: nothing playing, no stream, listeners, queue or cached
     * SoundCloud lookups (its fields are static, so they outlive a test).
     */
    public static RadioPlayer radioPlayer(Context context) throws Exception {
        RadioPlayer player = RadioPlayer.getInstance(context);
        player.progressListeners.clear();
        player.reset();
        player.songs = null;
        player.paused = false;
        RadioPlayer.setStreamUrlAndReset(null);
        RadioPlayer.setSoundcloudCallback(null);
        RadioPlayer.setIndex(0);
        RadioPlayer.setPlayingPosition(-1);
        Field cache = RadioPlayer.class.getDeclaredField("availabilityCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return player;
    }

    /**
     * Runs the app as a build whose settings turn the given features (bool resources) on: the
     * settings read resources through AppContextHolder.context.
     */
    public static void enableFeatures(Context context, final int... boolIds) {
        Resources base = context.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                for (int boolId : boolIds) {
                    if (boolId == id) {
                        return true;
                    }
                }
                return super.getBoolean(id);
            }
        };
        AppContextHolder.context = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /** A loopback address where nothing listens, so every request to it fails. */
    public static String closedUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }

    /** Starts the launcher as the manifest declares it and returns what it opens next. */
    public static Intent start(Context context) throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
        return AppStart.waitForNextActivity(splash);
    }

    /** Starts the app as a user who skips onboarding, and returns the screen that comes after. */
    public static Intent launch(Context context) throws Exception {
        Intent next = start(context);
        if (next != null && OnboardingActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
            onboarding.findViewById(R.id.skip_button).performClick();
            next = AppStart.waitForNextActivity(onboarding);
        }
        return next;
    }

    /** The view under root that shows label: a menu entry of the home screen or the drawer. */
    public static TextView entry(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = entry(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
