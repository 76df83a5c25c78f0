/*
 * Covers the city list reached from the home screen's "Cities" entry and what follows once a city
 * is picked. A pick starts the main screen with clear-top and new-task flags; that screen first
 * hands off to SplashPromoterActivity, which leads on to a LandingActivity whose lineup can then
 * be read. Only tests that talk to a server create a StubServer. The offline test instead points
 * the API base URL at TestApp.closedUrl(), so tearDown stops the server only when one exists,
 * after TestApp.settle(). The picked city is checked through ActiveAppSettings' active app id and
 * through AppPreferences.
 */
package com.bridania.master.promoter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.AppStart;
import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.SplashPromoterActivity;
import com.bridania.master.TestApp;
import com.bridania.master.lineup.LineupLists;
import com.bridania.master.lineup.lineup.LineupActivity;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    private Context context;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle();
        if (server != null) {
            server.stop();
        }
    }

    /** The city list as the home screen's Cities entry opens it after a normal start. */
    private AppListActivity openAfterStart() throws Exception {
        // The home screen is built from TestApp.launch's intent, and its "Cities" entry is found
        // by title under the content frame.
        LandingActivity home = Robolectric.buildActivity(LandingActivity.class, TestApp.launch(context)).setup().get();
        TestApp.entry(home.findViewById(R.id.content_frame), "Cities").performClick();
        return Robolectric.buildActivity(AppListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row, including the prompt and the section header, is expected to be a
            // TextView.
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /** Taps the city at the position and follows the main screen through the start, once. */
    private LandingActivity homeAfterPicking(AppListActivity cities, int position) throws Exception {
        shadowOf(cities.getListView()).performItemClick(position);
        Intent main = shadowOf(cities).getNextStartedActivity();
        // The flags must equal exactly clear-top plus new-task, not merely contain them.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        Activity unready = Robolectric.buildActivity(LandingActivity.class, main).setup().get();
        // The first LandingActivity after a pick must send the app to the splash screen instead of
        // showing itself.
        Intent start = shadowOf(unready).getNextStartedActivity();
        assertEquals(SplashPromoterActivity.class.getName(), start.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashPromoterActivity.class, start).setup().get();
        // The LandingActivity returned is the second one, built from the intent the splash screen
        // starts next.
        return Robolectric.buildActivity(LandingActivity.class, AppStart.waitForNextActivity(splash)).setup().get();
    }

    /** Picks the city at the position and lists the artists of the main screen it ends on. */
    private List<String> artistsAfterPicking(AppListActivity cities, int position, String... expected) throws Exception {
        LandingActivity home = homeAfterPicking(cities, position);
        TestApp.entry(home.findViewById(R.id.content_frame), "Artists A-Z").performClick();
        Activity lineup = Robolectric.buildActivity(LineupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return LineupLists.shows((ListView) lineup.findViewById(android.R.id.list), expected);
    }

    @Test
    public void theBundledCitiesListCurrentThenPreviousAndAPickedCityOpensWithItsServersData() throws Exception {
        server = TestApp.server(context);
        // Serves the bundled package for app 2 with "Windy Brass" renamed to "Windy Brass Band",
        // so the renamed artist shows up only if the package came from the server.
        server.setPackage(2, StubServer.read(context.getAssets().open("pkgs/2/package.json"))
                .replace("Windy Brass", "Windy Brass Band").getBytes("UTF-8"));
        AppListActivity cities = openAfterStart();

        // Rows in order: the prompt, the current cities, a "PREVIOUS CITIES" header, then the past
        // city.
        assertEquals(asList("Choose your city", "New York (July 8-10, 2029)", "Chicago (August 3-5, 2029)",
                "PREVIOUS CITIES", "Austin (May 1-3, 2026)"), rows(cities.getListView()));
        // Position 2 is the second current city, since the prompt is at 0. Seeing "Windy Brass
        // Band" proves the server's package was used, and the active app id becomes 2.
        assertEquals(asList("Prairie Lights", "Windy Brass Band"), artistsAfterPicking(cities, 2, "Prairie Lights", "Windy Brass Band"));
        assertEquals(2, ActiveAppSettings.getInstance().getActiveAppId());
    }

    @Test
    public void aCityPickedWhileTheServerIsDownGetsTheBundledPackageAndBackForgetsIt() throws Exception {
        // No StubServer is started; the base URL points at an address that refuses connections.
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        AppListActivity cities = openAfterStart();

        // The same pick now shows the bundled name "Windy Brass".
        assertEquals(asList("Prairie Lights", "Windy Brass"), artistsAfterPicking(cities, 2, "Prairie Lights", "Windy Brass"));

        cities.onBackPressed();
        // Pressing back on the city list returns the active app id to the GP_APP_ID resource
        // value.
        assertEquals(context.getResources().getInteger(R.integer.GP_APP_ID), ActiveAppSettings.getInstance().getActiveAppId());
    }

    @Test
    public void aCityWithNoPackageOnTheServerOrBundledEndsOnTheMainScreenAfterOneStart() throws Exception {
        server = TestApp.server(context);
        AppListActivity cities = openAfterStart();

        // Position 4 is the past city. The server was given no package for it, and the test
        // expects none in the bundle either.
        LandingActivity home = homeAfterPicking(cities, 4);
        assertFalse(home.isFinishing());
        // The main screen must stay open, must still report that an install is needed, and its
        // "Cities" entry must still open the city list.
        assertTrue(AppSettings.getAppPreferences().needsInstall());
        TestApp.entry(home.findViewById(R.id.content_frame), "Cities").performClick();
        assertEquals(AppListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
