package com.bridania.master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bridania.master.TestApp;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.userdata.ArtistLike;
import com.bridania.master.userdata.MenuItemSave;
import com.bridania.master.userdata.ScheduleEntry;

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
        JSONObject pkg = new JSONObject(StubServer.read(context.getAssets().open("pkgs/1/package.json")));
        JSONArray artists = pkg.getJSONArray("Artists");
        artists.getJSONObject(0).put("ArtistName", artist1);
        if (artist99 != null) {
            artists.put(new JSONObject().put("ArtistId", 99).put("ArtistName", artist99));
        }
        server.setPackage(1, pkg.toString().getBytes("UTF-8"));
    }

    private static String artistName(long id) {
        Cursor cursor = DatabaseProvider.getAppDatabase().rawQuery("SELECT ArtistName FROM Artists WHERE ArtistId=?",
                new String[] { String.valueOf(id) });
        try {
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
        assertEquals(false, AppSettings.getAppPreferences().needsInstall());
    }

    @Test
    public void aLaterLaunchInstallsWhatTheServerNowServesOverTheInstalledData() throws Exception {
        serve("The Lanterns", null);
        TestApp.launch(context);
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

        for (int i = 0; i < 200 && !(server.getPackets().size() == 1 && changesSent()); i++) {
            Thread.sleep(50);
        }
        assertTrue("changes left unsent", changesSent());
        JSONObject packet = server.getPackets().get(0);
        JSONObject all = packet.getJSONObject("AllPackets");
        assertEquals(1, packet.getInt("AppId"));
        assertEquals(2, all.getJSONObject("Likes").getJSONArray("LikePackets").getJSONObject(0).getLong("ArtistId"));
        assertEquals(103, all.getJSONObject("Schedule").getJSONArray("SchedulePackets").getJSONObject(0).getLong("EventId"));
        assertEquals(301, all.getJSONObject("MapPinItemTries").getJSONArray("TryPackets").getJSONObject(0).getLong("MenuItemId"));
        assertEquals(201, all.getJSONObject("MapPinLikes").getJSONArray("LikePackets").getJSONObject(0).getLong("MapPinId"));
        assertEquals(AppSettings.getGlobalPreferences().getUdid(), all.getJSONObject("UserDeviceInfo").getString("Udid"));
    }

    @Test
    public void aRefusedUploadKeepsTheChangesToSendNextTime() throws Exception {
        TestApp.installBundle(context);
        makeChanges();
        TestApp.setApiBaseUrl(context, server.getBaseUrl() + "/moved");

        PackageLoader.AnalyticsUploader upload = new PackageLoader.AnalyticsUploader();
        NetworkUtils.executeTask(upload, new Object[0]);
        upload.get(20, TimeUnit.SECONDS);

        assertEquals(Collections.singletonList(2L), ArtistLike.getIds(DatabaseProvider.getUserDatabase()));
        assertEquals(Arrays.asList(201L), POI.getIds(DatabaseProvider.getAppDatabase()));
        assertTrue(server.getPackets().isEmpty());
    }
}
