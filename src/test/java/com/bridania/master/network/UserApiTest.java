/*
 * Exercises UserApi's anonymous sign-in, session refresh, push-notification fetch and share-code
 * fetch against a StubServer started for each test on a fresh TestApp context. After each call the
 * tests check what the server recorded and what the app kept in its SessionStore. Answers are
 * delivered on the Robolectric main looper, so every asynchronous call is driven by idling that
 * looper in a loop rather than by blocking. Tests that need a session first call signIn, which
 * returns the server-side user matching the stored user id, so issued and kept tokens can be
 * compared.
 */
package com.bridania.master.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.bridania.master.LandingActivity;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.push.gcm.GcmRegistration;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.settings.SessionStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    private Context context;
    private StubServer server;
    /**
     * Field initializers run when JUnit builds the test instance, which happens before setUp
     * creates the fresh context.
     */
    private final SessionStore session = ActiveAppSettings.getSessionStore();

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        server = TestApp.server(context);
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so a failed test does not leave its server running.
        server.stop();
    }

    /** Takes the one answer of a call. */
    private static final class Answer implements UserApi.ResultCallback {
        /**
         * Stays null until one of the two callbacks runs; volatile so await's loop sees a write
         * made on another thread.
         */
        volatile Boolean succeeded;

        @Override
        public void onSuccess() {
            succeeded = true;
        }

        @Override
        public void onFailure() {
            succeeded = false;
        }

        /** Runs the main looper, where the answers are delivered, until the answer is in. */
        Boolean await() throws InterruptedException {
            // Allows up to 300 rounds of idling and a 50 ms sleep, about 15 seconds. It then
            // returns whatever is set, so a timeout shows up as an assertion against null rather
            // than as a hang.
            for (int i = 0; i < 300 && succeeded == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            return succeeded;
        }
    }

    private StubServer.User signIn() throws Exception {
        Answer answer = new Answer();
        UserApi.requestSignIn(context, UserApi.getAnonymousUrl(), answer);
        // Sign-in must have succeeded before the stored user id can be used to look up the
        // server's record.
        assertEquals(true, answer.await());
        return server.getUser(session.getUserId());
    }

    /** Runs the blocking refresh off the main thread while the main looper delivers its answer. */
    private static void refresh() throws Exception {
        Thread thread = new Thread(UserApi::refreshSession);
        thread.start();
        // join(50) returns after at most 50 ms, so the looper is idled between waits until the
        // thread ends; there is no cap, so a refresh that never returns hangs the test.
        while (thread.isAlive()) {
            ShadowLooper.idleMainLooper();
            thread.join(50);
        }
    }

    @Test
    public void offlineSignInFailsAtOnceAndAsksNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer answer = new Answer();

        UserApi.requestSignIn(context, UserApi.getAnonymousUrl(), answer);

        // The callback is read directly without await, so the failure must be reported before
        // requestSignIn returns; the empty user list shows that no request reached the server.
        assertEquals(false, answer.succeeded);
        assertTrue(server.getUsers().isEmpty());
        assertNull(session.getSessionToken());
    }

    @Test
    public void refreshTakesANewSessionForTheSameUser() throws Exception {
        StubServer.User user = signIn();
        String before = session.getSessionToken();

        refresh();

        // The token must change and must equal the one the server now holds for the same user id.
        assertNotEquals(before, session.getSessionToken());
        assertEquals(user.sessionToken, session.getSessionToken());
        assertEquals(user.id, session.getUserId());
    }

    @Test
    public void aRefusedRefreshDropsTheSession() throws Exception {
        signIn();
        // Replaces the stored refresh token with one the server refuses; the expected outcome is a
        // cleared session token.
        session.setRefreshToken("revoked");

        refresh();

        assertNull(session.getSessionToken());
    }

    @Test
    public void theFirstScreenRegistersThisDevicesPushTokenUnderAnAnonymousSession() throws Exception {
        TestApp.installBundle(context);

        Robolectric.buildActivity(LandingActivity.class).setup();

        // isEmpty is tested first so get(0) is never called on an empty list; polling ends once
        // the first user has a push device recorded, or after about 15 seconds.
        for (int i = 0; i < 300 && (server.getUsers().isEmpty() || server.getUsers().get(0).pushDevice == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        StubServer.User user = server.getUser(session.getUserId());
        // The registered token is read from the nested "push_device" object of the recorded body.
        assertEquals(GcmRegistration.getRegistrationId(), user.pushDevice.getJSONObject("push_device").getString("token"));
        assertEquals(user.sessionToken, session.getSessionToken());
    }

    @Test
    public void pushNotificationsAreStoredAsNewsUnderTheirNegatedId() throws Exception {
        signIn().pushNotifications.add(new JSONObject().put("id", 7).put("subject", "Gates open")
                .put("message", "Come early").put("published_at", "2016-06-03T18:00:00Z").put("created_at", "2016-06-03T17:00:00Z"));
        Answer answer = new Answer();

        UserApi.fetchPushNotifications(context, answer);

        assertEquals(true, answer.await());
        // The notification with id 7 must be stored under NewsId -7.
        Cursor cursor = DatabaseProvider.getAppDatabase().rawQuery("SELECT NewsTitle, ReleaseDate FROM News WHERE NewsId=-7", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Gates open", cursor.getString(0));
        // Expected value is published_at in Unix seconds; created_at is one hour earlier, which
        // would give 3600 less, so this checks which field is used.
        assertEquals(1464976800L, cursor.getLong(1));
        cursor.close();
    }

    @Test
    public void theShareCodeIsKept() throws Exception {
        StubServer.User user = signIn();
        Answer answer = new Answer();

        UserApi.fetchShareCode(context, answer);

        assertEquals(true, answer.await());
        // The code must be kept in the "session" preferences under the key ShareCode.
        assertEquals(user.shareCode, context.getSharedPreferences("session", Context.MODE_PRIVATE).getString("ShareCode", null));
    }

    @Test
    public void withoutASessionTheShareCodeIsRefused() throws Exception {
        // No signIn happens here, so there is no session and the fetch must report failure.
        Answer answer = new Answer();

        UserApi.fetchShareCode(context, answer);

        assertEquals(false, answer.await());
    }
}
