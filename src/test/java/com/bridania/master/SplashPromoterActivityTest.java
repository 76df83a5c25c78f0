/*
 * Checks what the app's start does with the data package. Offline, or against a server that
 * answers only with errors, the splash must install the bundled package and still open
 * LandingActivity. A later launch that can fetch nothing new must keep the installed data as it
 * is. Every test resets the app and points its server URL at a closed port, and launch() fails at
 * once if the splash opens nothing.
 */
package com.bridania.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.Stage;
import com.bridania.master.preferences.AppSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashPromoterActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
    }

    private Intent launch() throws Exception {
        Intent next = TestApp.launch(context);
        assertNotNull("the splash opened nothing", next);
        return next;
    }

    @Test
    public void firstLaunchOfflineInstallsTheBundledPackageAndOpensTheMainActivity() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A fresh app must start out needing an install; otherwise the check at the end would
        // prove nothing.
        assertTrue(AppSettings.getAppPreferences().needsInstall());

        Intent next = launch();

        assertEquals("com.bridania.master.LandingActivity", next.getComponent().getClassName());
        Database db = DatabaseProvider.getAppDatabase();
        // Six artists, stage 3 holding events 103 and 106, and three stages are what the bundled
        // package installs.
        assertEquals(6, EventQuery.getAllArtistIds(db).size());
        assertEquals(Arrays.asList(103L, 106L), EventQuery.getEventIdsForStage(db, 3));
        assertEquals(3, Stage.getAllStages().size());
        assertFalse(AppSettings.getAppPreferences().needsInstall());
    }

    @Test
    public void aFailedDownloadFallsBackToTheBundle() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system choose a free port, and every request gets status 500 with no
        // body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            TestApp.setApiBaseUrl(context, "http://localhost:" + server.getAddress().getPort());
            launch();
        } finally {
            // Stopped in finally, so a failing launch still frees the port.
            server.stop(0);
        }

        // Shows the start did try the server before falling back to the bundle.
        assertTrue(asked.get() >= 1);
        assertEquals(6, EventQuery.getAllArtistIds(DatabaseProvider.getAppDatabase()).size());
    }

    @Test
    public void laterLaunchesKeepTheInstalledDataWhenNothingNewCanBeFetched() throws Exception {
        // The first launch installs the bundle.
        launch();
        Database db = DatabaseProvider.getAppDatabase();
        // Deleting one artist makes a reinstall visible: the count drops from 6 to 5, and it stays
        // at 5 only if the second launch leaves the data alone.
        db.execSql("DELETE FROM Artists WHERE ArtistId = " + EventQuery.getAllArtistIds(db).get(0));

        Intent next = launch();

        assertEquals("com.bridania.master.LandingActivity", next.getComponent().getClassName());
        assertEquals(5, EventQuery.getAllArtistIds(db).size());
    }
}
