/*
 * Drives the configuration download screen under Robolectric against a local stub HTTP server.
 * Each test seeds the server with PUT requests, sets up the REST layer with a key, then opens the
 * screen the way the host's request call does. It then waits for one of two answers: the started
 * module screen or an alert dialog. setUp clears the static instance fields of three singletons by
 * reflection and tearDown stops the server, so no state carries from one test to the next.
 * Downloads run off the main thread, so waitForAnswer polls the main looper rather than returning
 * at once, and title builds the opened screen to read its heading.
 */
package com.valtetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.bridania.master.TestApp;
import com.valtetro.android.config.ConfigurationManager;
import com.valtetro.android.rest.RestConfig;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationDownloadActivityTest {

    /**
     * The same value goes in the X-Api-Key header of each seeding PUT and into initAppetize.
     */
    private static final String KEY = "venue-key";
    /**
     * The exact dialog text that every case of eachFailedCheckShowsTheMisconfiguredMessage must
     * show.
     */
    private static final String MISCONFIGURED = "Misconfigured settings on server. Please try again later.";

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = (Application) TestApp.fresh();
        server = TestApp.server(app);
        // The module keeps its state in singletons, which outlive a test under Robolectric.
        for (Class<?> type : new Class<?>[] { AppetizeSettings.class, ConfigurationManager.class, LocalBroadcastManager.class }) {
            // getDeclaredField throws NoSuchFieldException if a class has no field named instance,
            // which fails setUp; set(null, null) works only because the field is static.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        // JUnit runs @After after failed tests too, so the server is stopped after every test.
        server.stop();
    }

    private void put(String path, String json) throws Exception {
        // Reading the response code below is what sends the request; asserting 200 makes a seeding
        // failure stop the test here rather than show up later as a download error.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Api-Key", KEY);
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
    }

    private void serveVenue() throws Exception {
        // The configuration names venue 7 and source kiosk, which the venue path reuses as its id
        // and query parameter; the lifetime 3600 and the name North Hall are what the venue test
        // asserts after the download.
        put("/configuration", "{\"venue_id\":7,\"source\":\"kiosk\"}");
        put("/server_settings", "{\"configuration_lifetime\":3600}");
        put("/venues/7?source=kiosk", "{\"name\":\"North Hall\"}");
    }

    /** The host's call: opens the download screen, as requestConfiguration starts it. */
    private ActivityController<ConfigurationDownloadActivity> request(String module) {
        // requestConfiguration only starts the screen; the started intent is taken from the app's
        // shadow and built through setup (create, start, resume), after which the download runs.
        AppetizeSettings.requestConfiguration(app, module);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ConfigurationDownloadActivity.class, intent).setup();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the background download and the main thread's answer: a started screen or a dialog. */
    private Intent waitForAnswer() throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds, and each round first runs
        // queued main-thread work so a posted result is handled.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A dialog with no started screen returns null, which is how the failure tests tell
            // the two answers apart; a timeout also returns null.
            if (next != null || ShadowAlertDialog.getLatestAlertDialog() != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    private static String title(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        return ((TextView) screen.findViewById(R.id.label_title)).getText().toString();
    }

    @Test
    public void theVenuesModuleOpensTheVenueAfterADownload() throws Exception {
        serveVenue();
        RestConfig.initAppetize(app, KEY, false);

        ConfigurationDownloadActivity download = request("venues_module").get();
        Intent venue = waitForAnswer();

        assertEquals(HomeActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals("North Hall", title(venue));
        assertTrue(download.isFinishing());
        // The downloaded values are kept on the settings singleton: venue_id 7 and
        // configuration_lifetime 3600 from the seeded JSON.
        assertEquals(7, AppetizeSettings.getInstance(app).configuration.venueId);
        assertEquals(3600, AppetizeSettings.getInstance(app).serverSettings.configurationLifetime);
    }

    @Test
    public void eachOtherModuleOpensAfterADownload() throws Exception {
        serveVenue();
        RestConfig.initAppetize(app, KEY, true);
        // Each row holds the module type given to requestConfiguration, the simple class name
        // expected under com.valtetro.android, and the title that screen shows.
        String[][] modules = {
                { "events_module", "EventsActivity", "Events" },
                { "account_info_module", "AccountInfoActivity", "Account" },
                { "login_module", "LoginActivity", "Sign In" },
                { "signup_module", "SignupActivity", "Sign Up" },
                { "payment_profile_module", "PaymentProfileActivity", "Payment" },
                { "recent_orders_module", "RecentOrdersActivity", "Recent Orders" } };
        for (String[] module : modules) {
            ActivityController<ConfigurationDownloadActivity> download = request(module[0]);
            Intent opened = waitForAnswer();
            // The finished download screen is torn down before the next row, so each round builds
            // only one download screen.
            download.pause().stop().destroy();
            // The module type is the assertion message, so a failure reports which row broke.
            assertEquals(module[0], "com.valtetro.android." + module[1], opened.getComponent().getClassName());
            assertEquals(module[0], module[2], title(opened));
        }
    }

    @Test
    public void aFailedDownloadShowsItsMessageUntilOk() throws Exception {
        // No serveVenue here: the stub server holds nothing, so the download fails and
        // waitForAnswer returns null with a dialog showing.
        RestConfig.initAppetize(app, KEY, false);

        ConfigurationDownloadActivity download = request("venues_module").get();
        assertNull(waitForAnswer());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("There was error during retrieving configuration data. Please try again later.",
                shadowOf(dialog).getMessage().toString());
        // The screen stays until OK is pressed; ok() clicks the positive button and runs the main
        // looper so the finish is processed.
        assertFalse(download.isFinishing());
        ok(dialog);
        assertTrue(download.isFinishing());
    }

    @Test
    public void cancelClosesTheDownloadScreen() throws Exception {
        RestConfig.initAppetize(app, KEY, false);
        ConfigurationDownloadActivity download = request("venues_module").get();

        download.findViewById(R.id.cancel_btn).performClick();

        assertTrue(download.isFinishing());
    }

    @Test
    public void eachFailedCheckShowsTheMisconfiguredMessage() throws Exception {
        // The order matters: singletons are cleared only once per test, so no initAppetize must
        // come first, before any later case has set up RestConfig.
        String[] cases = { "no initAppetize", "no API key", "empty token", "no venue id", "no source" };
        for (String failure : cases) {
            if (failure.equals("no API key")) {
                RestConfig.initAppetize(app, null, false);
            } else if (!failure.equals("no initAppetize")) {
                RestConfig.initAppetize(app, failure.equals("empty token") ? "" : KEY, false);
            }
            // What a finished download leaves: the screen then opens the module at once.
            AppetizeSettings settings = AppetizeSettings.getInstance(app);
            // A fresh Configuration with a current downloadTime and fresh ServerSettings, so the
            // only thing wrong is the case's broken value.
            settings.configuration = new AppetizeSettings.Configuration();
            settings.configuration.venueId = failure.equals("no venue id") ? -1 : 7;
            settings.configuration.source = failure.equals("no source") ? "" : "kiosk";
            settings.configuration.downloadTime = System.currentTimeMillis();
            settings.serverSettings = new AppetizeSettings.ServerSettings();

            // Built directly with the module_type extra rather than through request, since no
            // download is wanted here.
            ConfigurationDownloadActivity screen = Robolectric.buildActivity(ConfigurationDownloadActivity.class,
                    new Intent(app, ConfigurationDownloadActivity.class).putExtra("module_type", "events_module")).setup().get();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(failure, dialog);
            assertEquals(failure, MISCONFIGURED, shadowOf(dialog).getMessage().toString());
            // No module screen is started when a check fails.
            assertNull(failure, shadowOf(app).getNextStartedActivity());
            assertFalse(failure, screen.isFinishing());
            ok(dialog);
            assertTrue(failure, screen.isFinishing());
            // Clears the recorded dialogs so the next case cannot read this case's dialog as its
            // own.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void anExpiredConfigurationIsDownloadedAgainOnce() throws Exception {
        serveVenue();
        RestConfig.initAppetize(app, KEY, false);
        AppetizeSettings settings = AppetizeSettings.getInstance(app);
        settings.configuration = new AppetizeSettings.Configuration();
        settings.configuration.venueId = 7;
        settings.configuration.source = "kiosk";
        settings.serverSettings = new AppetizeSettings.ServerSettings();
        // downloadTime is not set here, unlike the misconfigured cases, and with a 60-second
        // lifetime the test expects the configuration to be treated as expired.
        settings.serverSettings.configurationLifetime = 60;

        ActivityController<ConfigurationDownloadActivity> expired = Robolectric.buildActivity(ConfigurationDownloadActivity.class,
                new Intent(app, ConfigurationDownloadActivity.class).putExtra("module_type", "login_module")).setup();
        // The expired screen finishes at once and starts a second download screen in its place.
        assertTrue(expired.get().isFinishing());
        expired.pause().stop().destroy();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigurationDownloadActivity.class.getName(), again.getComponent().getClassName());

        Robolectric.buildActivity(ConfigurationDownloadActivity.class, again).setup();
        // The second screen does not restart itself again: the first intent it starts is already
        // the login screen.
        assertEquals(LoginActivity.class.getName(), waitForAnswer().getComponent().getClassName());
    }
}
