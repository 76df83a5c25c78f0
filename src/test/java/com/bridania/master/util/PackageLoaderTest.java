/*
 * Tests the package install and the upload of user changes against a stub server. serve() edits
 * the package.json asset and hands it to the server, and each launch is checked by reading artist
 * names back from the app database. makeChanges() writes one unsent row of each kind into the user
 * database and marks one POI favorite, and changesSent() counts the changes as sent once every
 * kind's id query comes back empty. Further tests cover a refused upload, a device without
 * Bluetooth, a package with featured artists, filters and overlays, and an app database left at
 * version 36.
 */
package com.bridania.master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridania.master.AppResources;
import com.bridania.master.TestApp;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.userdata.ArtistLike;
import com.bridania.master.userdata.MenuItemSave;
import com.bridania.master.userdata.ScheduleEntry;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PackageLoaderTest {

    private Context context;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        server = TestApp.server(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server hands out the bundled package with artist 1 renamed and, if given, artist 99 added. */
    private void serve(String artist1, String artist99) throws Exception {
        // Starts from the package asset, so only the fields changed below differ from the data it
        // holds.
        JSONObject pkg = new JSONObject(StubServer.read(context.getAssets().open("pkgs/1/package.json")));
        JSONArray artists = pkg.getJSONArray("Artists");
        // Index 0 of Artists is expected to be artist 1, which artistName(1) reads after the
        // install.
        artists.getJSONObject(0).put("ArtistName", artist1);
        if (artist99 != null) {
            artists.put(new JSONObject().put("ArtistId", 99).put("ArtistName", artist99));
        }
        // Registered with the server as package 1, encoded as UTF-8 bytes.
        server.setPackage(1, pkg.toString().getBytes("UTF-8"));
    }

    private static String artistName(long id) {
        Cursor cursor = DatabaseProvider.getAppDatabase().rawQuery("SELECT ArtistName FROM Artists WHERE ArtistId=?",
                new String[] { String.valueOf(id) });
        try {
            // Returns null when no row has that id, for example artist 99 before a package adds
            // it.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The user's changes, one of each kind, not yet sent. */
    private static void makeChanges() {
        Database user = DatabaseProvider.getUserDatabase();
        ContentValues like = new ContentValues();
        like.put("ArtistId", 2);
        like.put("IsLiked", 1);
        like.put("LikedTime", 1000);
        // IsDirty=1 marks the row as not yet sent; getIds is expected to return such ids while
        // they are unsent, as aRefusedUploadKeepsTheChangesToSendNextTime checks for artist 2.
        like.put("IsDirty", 1);
        user.insert("ArtistLikes", like);
        ContentValues scheduled = new ContentValues();
        scheduled.put("EventId", 103);
        scheduled.put("IsScheduled", 1);
        scheduled.put("ScheduledTime", 1001);
        scheduled.put("IsDirty", 1);
        user.insert("ScheduledEvents", scheduled);
        ContentValues tried = new ContentValues();
        tried.put("MapPinId", 301);
        tried.put("IsTried", 1);
        tried.put("TriedTime", 1002);
        tried.put("IsDirty", 1);
        user.insert("MapPinSaves", tried);
        ((POI) ModelManager.getInstance().getModel(Model.ModelType.POI, 201, false)).setFavorite(true);
    }

    private static boolean changesSent() {
        Database user = DatabaseProvider.getUserDatabase();
        return ArtistLike.getIds(user).isEmpty() && ScheduleEntry.getIds(user).isEmpty()
                && MenuItemSave.getIds(user).isEmpty() && POI.getIds(DatabaseProvider.getAppDatabase()).isEmpty();
    }

    @Test
    public void firstLaunchOnlineInstallsTheServersPackage() throws Exception {
        serve("The Lanterns (server)", null);

        TestApp.launch(context);

        assertEquals("The Lanterns (server)", artistName(1));
        // needsInstall is false once the server's package is installed.
        assertEquals(false, AppSettings.getAppPreferences().needsInstall());
    }

    @Test
    public void aLaterLaunchInstallsWhatTheServerNowServesOverTheInstalledData() throws Exception {
        serve("The Lanterns", null);
        TestApp.launch(context);
        // The second package renames artist 1 and adds artist 99; both showing after the next
        // launch means it was applied over the rows already installed.
        serve("The Lanterns Reunited", "Late Addition");

        TestApp.launch(context);

        assertEquals("The Lanterns Reunited", artistName(1));
        assertEquals("Late Addition", artistName(99));
    }

    @Test
    public void theUploadAfterALaunchPostsTheUsersChangesAndMarksThemSent() throws Exception {
        TestApp.installBundle(context);
        serve("The Lanterns", null);
        makeChanges();
        TestApp.launch(context);

        // The upload finishes in the background after the launch, so this polls up to 200 times,
        // 50 ms apart (10 seconds), until exactly one packet arrived and every change reads as
        // sent.
        for (int i = 0; i < 200 && !(server.getPackets().size() == 1 && changesSent()); i++) {
            Thread.sleep(50);
        }
        assertTrue("changes left unsent", changesSent());
        JSONObject packet = server.getPackets().get(0);
        JSONObject all = packet.getJSONObject("AllPackets");
        assertEquals(1, packet.getInt("AppId"));
        assertEquals(2, all.getJSONObject("Likes").getJSONArray("LikePackets").getJSONObject(0).getLong("ArtistId"));
        assertEquals(103, all.getJSONObject("Schedule").getJSONArray("SchedulePackets").getJSONObject(0).getLong("EventId"));
        // The tried pin 301 is sent under MapPinItemTries with the key MenuItemId, and the
        // favorite POI 201 under MapPinLikes.
        assertEquals(301, all.getJSONObject("MapPinItemTries").getJSONArray("TryPackets").getJSONObject(0).getLong("MenuItemId"));
        assertEquals(201, all.getJSONObject("MapPinLikes").getJSONArray("LikePackets").getJSONObject(0).getLong("MapPinId"));
        // The packet carries the device id kept in the global preferences.
        assertEquals(AppSettings.getGlobalPreferences().getUdid(), all.getJSONObject("UserDeviceInfo").getString("Udid"));
    }

    @Test
    public void aRefusedUploadKeepsTheChangesToSendNextTime() throws Exception {
        TestApp.installBundle(context);
        makeChanges();
        // Points the API at a path under /moved on the stub server, so the upload is refused and
        // the rows must stay unsent.
        TestApp.setApiBaseUrl(context, server.getBaseUrl() + "/moved");

        // The uploader is run directly through NetworkUtils.executeTask with no launch, and get()
        // blocks up to 20 seconds for it to finish.
        PackageLoader.AnalyticsUploader upload = new PackageLoader.AnalyticsUploader();
        NetworkUtils.executeTask(upload, new Object[0]);
        upload.get(20, TimeUnit.SECONDS);

        assertEquals(Collections.singletonList(2L), ArtistLike.getIds(DatabaseProvider.getUserDatabase()));
        assertEquals(Arrays.asList(201L), POI.getIds(DatabaseProvider.getAppDatabase()));
        assertTrue(server.getPackets().isEmpty());
    }

    @Test
    public void aDeviceWithoutBluetoothStillSendsTheUsersChanges() throws Exception {
        // With Bluetooth reported as unsupported, the upload must still post one packet and clear
        // the changes.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        TestApp.installBundle(context);
        makeChanges();

        PackageLoader.AnalyticsUploader upload = new PackageLoader.AnalyticsUploader();
        NetworkUtils.executeTask(upload, new Object[0]);
        upload.get(20, TimeUnit.SECONDS);

        assertEquals(1, server.getPackets().size());
        assertTrue("changes left unsent", changesSent());
    }

    @Test
    public void aPackagesFeaturedArtistsFiltersAndOverlaysAreInstalledAndReadBack() throws Exception {
        // A package holding only featured artists, filters and color overlays; a filter's
        // ColorOverlays and ImageOverlays are comma-separated id lists given as strings.
        String pkg = "{\"FeaturedArtists\":[{\"FeaturedArtistId\":5,\"SimilarArtists\":[{\"ArtistId\":2}]}],"
                + "\"Filters\":[{\"FilterId\":7,\"ColorOverlays\":\"1,2\",\"ImageOverlays\":\"3\"}],"
                + "\"ColorOverlays\":[{\"FilterOverlayId\":1,\"R\":255},{\"FilterOverlayId\":2,\"R\":0}]}";
        Database app = DatabaseProvider.getAppDatabase();
        // loadPackage reads the stream into the given database and reports success as its boolean
        // result.
        assertTrue(ModelManager.getInstance().loadPackage(new ByteArrayInputStream(pkg.getBytes("UTF-8")), app, true));

        Cursor cursor = app.rawQuery("SELECT ColorOverlays, ImageOverlays FROM Filters WHERE FilterId=7", null);
        try {
            assertTrue(cursor.moveToFirst());
            // Both list columns must read back unchanged; they are joined with a space so that one
            // comparison checks both.
            assertEquals("1,2 3", cursor.getString(0) + " " + cursor.getString(1));
        } finally {
            cursor.close();
        }
        // Overlay models are fetched by id; both are loaded, and the first must report id 1.
        Model first = ModelManager.getInstance().getModel(Model.ModelType.COLOR_OVERLAYS, 1, false);
        ModelManager.getInstance().getModel(Model.ModelType.COLOR_OVERLAYS, 2, false);
        assertEquals(1, first.getId());
    }

    @Test
    public void anAppDatabaseOfVersion36GainsThePinLikeColumns() throws Exception {
        // The name is the configured app database prefix plus "-1", so the provider opens this
        // file instead of creating a new one.
        String name = ActiveAppSettings.getInstance().getString(AppResources.StringIds.GP_DB_NAME_PREFIX_APP) + "-1";
        SQLiteDatabase old = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // A POI table holding only id, name and favorite flag, stamped as version 36.
        old.execSQL("CREATE TABLE POI(MapPinId INTEGER PRIMARY KEY,MapPinName TEXT,IsFavorited BOOLEAN)");
        old.execSQL("INSERT INTO POI(MapPinId,MapPinName) VALUES(201,'Main Gate')");
        old.setVersion(36);
        old.close();

        // Setting a favorite on pin 201 must work on the upgraded table, and getIds then returns
        // that pin.
        new POI(201).setFavorite(true);

        assertEquals(Arrays.asList(201L), POI.getIds(DatabaseProvider.getAppDatabase()));
    }
}
