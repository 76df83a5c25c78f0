/*
 * Checks that stored geofence regions are registered with location services and that transitions
 * are reported. setUp resets two static fields by reflection, so each test starts as if the app
 * had just launched. It also registers a local receiver that collects every geofence broadcast and
 * sets the device's last known GPS fix. Tests store regions through a data package, start a sync,
 * then read the single broadcast through awaitBroadcast. The ids helper builds the expected id
 * list in either direction, in the same form the status text uses.
 */
package com.bridania.master.geofence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.proximity.core.ProximityFramework;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/** Proximity: the stored geofence regions registered with Location Services, and their transitions. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceSyncTest {

    /**
     * The shared stem of the action names, the category and the extra keys used below.
     */
    private static final String PREFIX = "com.example.android.geofence.";

    private Context context;
    /**
     * Broadcasts in the order they arrive; JUnit makes a new test instance per test, so the list
     * starts empty each time.
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
        // Both are kept for the whole run of the app.
        java.lang.reflect.Field started = ProximityFramework.class.getDeclaredField("started");
        started.setAccessible(true);
        // Clears the started flag, so the framework can start again in this test.
        started.set(null, false);
        java.lang.reflect.Field instance = GeofenceSync.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Drops the singleton, so getInstance builds a new one for this test's fresh context.
        instance.set(null, null);

        IntentFilter filter = new IntentFilter(PREFIX + "ACTION_GEOFENCES_ADDED");
        filter.addAction(PREFIX + "ACTION_GEOFENCES_ERROR");
        filter.addAction(PREFIX + "ACTION_GEOFENCE_TRANSITION");
        // Intents are matched on their action, and any category an intent carries must be among
        // the filter's; adding this category lets such broadcasts through.
        filter.addCategory(PREFIX + "CATEGORY_LOCATION_SERVICES");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.75);
        here.setLongitude(-73.97);
        // The device sits at 40.75, -73.97; storeRegions measures its distances from this point.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /** Stores regions 1..count through a data package; the higher the id, the nearer the device. */
    private void storeRegions(int count) {
        StringBuilder json = new StringBuilder("{\"GeofenceRegions\":[");
        for (int id = 1; id <= count; id++) {
            // Region latitude is 40.75 + (count + 1 - id) * 0.001, all at the device's longitude.
            // With count 60, id 60 lies 0.001 degrees north and id 1 lies 0.060 degrees north,
            // which is why higher ids are nearer.
            json.append(id > 1 ? "," : "").append("{\"GeofenceRegionId\":").append(id)
                    .append(",\"Latitude\":").append(40.75 + (count + 1 - id) * 0.001)
                    .append(",\"Longitude\":-73.97,\"Radius\":50}");
        }
        ModelManager.getInstance().loadPackage(new ByteArrayInputStream(json.append("]}").toString().getBytes()),
                DatabaseProvider.getAppDatabase(), true);
    }

    private Intent awaitBroadcast() throws InterruptedException {
        // Idles the main looper and sleeps 20 ms per round, for at most 200 rounds, about 4 s,
        // until something arrives.
        for (int i = 0; i < 200 && broadcasts.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Exactly one broadcast is required; a second one arriving within the wait fails the test.
        assertEquals(1, broadcasts.size());
        return broadcasts.get(0);
    }

    private static String ids(int from, int to) {
        List<Integer> ids = new ArrayList<Integer>();
        // Counts up when from < to and down otherwise. For example, ids(60, 12) yields the 49
        // values 60, 59, …, 12 and prints as "[60, 59, ..., 12]".
        for (int id = from; from < to ? id <= to : id >= to; id += from < to ? 1 : -1) {
            ids.add(id);
        }
        return ids.toString();
    }

    @Test
    public void withProximityOnTheHomeScreenRegistersThe49FencesNearestTheDevice() throws Exception {
        storeRegions(60);
        // Both flags must be on for the landing screen to start the sync; nothing else in this
        // test calls sync.
        TestApp.enableFeatures(context, R.bool.AP_PROXIMITY_FRAMEWORK_ENABLED, R.bool.AP_GEOFENCE_FRAMEWORK_ENABLED);

        Robolectric.buildActivity(LandingActivity.class).setup();

        Intent added = awaitBroadcast();
        assertEquals(PREFIX + "ACTION_GEOFENCES_ADDED", added.getAction());
        // Of 60 regions, the 49 nearest are added, nearest first: ids 60 down to 12, while 1 to
        // 11, the farthest, are left out.
        assertEquals("Added geofences: " + ids(60, 12), added.getStringExtra(PREFIX + "EXTRA_GEOFENCE_STATUS"));
    }

    @Test
    public void fiftyFencesAreRegisteredUntrimmed() throws Exception {
        storeRegions(50);

        // sync is called directly, without the feature flags or the landing screen. All 50 regions
        // are added, listed in ascending id order rather than by distance.
        GeofenceSync.getInstance().sync();

        assertEquals("Added geofences: " + ids(1, 50), awaitBroadcast().getStringExtra(PREFIX + "EXTRA_GEOFENCE_STATUS"));
    }

    @Test
    public void withLocationOffTheFailureIsBroadcast() throws Exception {
        storeRegions(2);
        // With location disabled, registration fails; the error status carries code 1000 and the
        // ids that were being added.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);

        GeofenceSync.getInstance().sync();

        Intent error = awaitBroadcast();
        assertEquals(PREFIX + "ACTION_GEOFENCES_ERROR", error.getAction());
        assertEquals("Adding geofences failed (1000): [1, 2]", error.getStringExtra(PREFIX + "EXTRA_GEOFENCE_STATUS"));
    }

    @Test
    public void aTransitionIsBroadcastWithTheFencesCrossed() throws Exception {
        ReceiveTransitionsIntentService service = Robolectric.buildService(ReceiveTransitionsIntentService.class).create().get();

        // onHandleIntent is called directly with an exit transition and two fence ids.
        service.onHandleIntent(new Intent().putExtra("transition", GeofenceConstants.GeofenceTransition.TRANSITION_EXIT)
                .putExtra("geofence_ids", new String[] { "3", "7" }));

        Intent crossed = awaitBroadcast();
        assertEquals(PREFIX + "ACTION_GEOFENCE_TRANSITION", crossed.getAction());
        // The transition extra is asserted as 2 for the exit passed in, and the ids are joined
        // with commas and no spaces.
        assertEquals(2, crossed.getIntExtra(PREFIX + "EXTRA_GEOFENCE_TRANSITION", 0));
        assertEquals("3,7", crossed.getStringExtra(PREFIX + "EXTRA_GEOFENCE_IDS"));
    }
}
