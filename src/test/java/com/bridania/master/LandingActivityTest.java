/*
 * Runs the app's start through the splash and past onboarding, then checks the home screen. Each
 * labelled menu entry must start its own activity, and that activity must build from the intent it
 * was given. The drawer header must show a venue and date, and an expired radio entry must show a
 * notice instead of opening a screen. Every test begins from TestApp.fresh() with the server URL
 * on a closed port, so data can come only from the bundled package.
 */
package com.bridania.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    private Context context;

    @After
    public void tearDown() throws Exception {
        // Waits for AsyncTasks this test started, so their work does not run into the next test's
        // freshly reset databases.
        TestApp.settle();
    }

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        // Nothing listens at this address, so every fetch the start tries fails at once.
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
    }

    @Test
    public void theStartReachesHomeAndEachEntryOpensItsScreen() throws Exception {
        // The returned intent is what the splash started next; checking its class proves the start
        // ends on the home screen.
        Intent home = TestApp.launch(context);
        assertEquals(LandingActivity.class.getName(), home.getComponent().getClassName());
        // Builds the home screen from that same intent, so it sees whatever extras the splash
        // passed on.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, home).setup().get();
        View content = landing.findViewById(R.id.content_frame);

        // A LinkedHashMap keeps the clicking order as written: keys are visible labels, values are
        // class names under com.bridania.master unless they begin with "com.".
        Map<String, String> screens = new LinkedHashMap<String, String>();
        screens.put("Discover", "discover.DiscoverMultiActivityV3");
        screens.put("Lineup", "lineup.LineupTabActivity");
        screens.put("My Schedule", "lineup.schedule.MyScheduleActivity");
        screens.put("Map", "map.MapTabActivity");
        screens.put("Eat, Drink & Shop", "com.zenvevia.amp.nyauto.PoiswithFavorites");
        screens.put("Food & Retail", "retail.ConfigurableRetailTabActivity");
        screens.put("News & Social", "social.NewsAndSocialTabActivity");
        // Two labels lead to the same screen, so the map's values need not be unique.
        screens.put("Social", "social.NewsAndSocialTabActivity");
        screens.put("FAQ", "social.faq.FaqActivity");
        screens.put("Sign Up", "form.FormActivity");
        screens.put("Scavenger Hunt", "scavenger.ScavengerHuntActivity");
        screens.put("Photo Bingo", "photobingo.PhotoBingoActivity");
        screens.put("Trivia", "trivia.TriviaActivity");
        screens.put("Camera", "camera.CameraActivity");
        screens.put("Weather", "weather.WeatherActivity");
        screens.put("Events", "com.valtetro.android.EventsActivity");
        screens.put("Festival", "festtab.FestTabActivity");
        screens.put("Website", "web.WebActivity");
        screens.put("Cities", "promoter.AppListActivity");
        screens.put("Settings", "settings.SettingsActivity");

        for (Map.Entry<String, String> screen : screens.entrySet()) {
            TextView entry = TestApp.entry(content, screen.getKey());
            assertNotNull(screen.getKey(), entry);
            assertTrue(entry.performClick());
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // started by its own click.
            Intent opened = shadowOf(landing).getNextStartedActivity();
            assertNotNull(screen.getKey() + " opened nothing", opened);
            // For example, "map.MapTabActivity" becomes com.bridania.master.map.MapTabActivity,
            // while "com.valtetro.android.EventsActivity" is used as it stands.
            String expected = screen.getValue().startsWith("com.") ? screen.getValue() : "com.bridania.master." + screen.getValue();
            assertEquals(screen.getKey(), expected, opened.getComponent().getClassName());

            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(expected);
            // Building the opened screen from the exact intent proves it starts with what the home
            // screen sent, not just that the class name matched.
            Robolectric.buildActivity(type, opened).setup();
            // Drains what that screen posted to the main thread before the next entry is clicked.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theDrawerHeaderShowsTheConfiguredEventsVenueAndDate() throws Exception {
        // This test builds the home screen without the splash, so it loads the bundle itself.
        TestApp.installBundle(context);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();

        assertEquals("Harbor Park", ((TextView) landing.findViewById(R.id.main_menu_city_name_txt)).getText().toString());
        assertEquals("Jul 10, 2026", ((TextView) landing.findViewById(R.id.main_menu_date)).getText().toString());
    }

    @Test
    public void radioPastItsExpiryShowsTheUnavailableNotice() throws Exception {
        TestApp.installBundle(context);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();

        // With the bundle installed, the Radio entry is past its expiry, so the click must show a
        // dialog.
        TestApp.entry(landing.findViewById(R.id.content_frame), "Radio").performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Compared with the app's own string resource, so rewording the notice does not break the
        // test.
        assertEquals(context.getString(AppResources.StringIds.radio_unavailable), shadowOf(dialog).getMessage().toString());
        // Null means the click started no activity at all.
        assertEquals(null, shadowOf(landing).getNextStartedActivity());
    }
}
