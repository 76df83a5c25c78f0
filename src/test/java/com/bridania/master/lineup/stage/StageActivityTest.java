/*
 * Drives the stage profile in StageActivity against the bundled festival data, checking its
 * header, About text, day-filtered schedule, map button and share buttons. Each test builds the
 * activity through open, which passes a stage id and a lineup filter id as extras and then pumps
 * the main looper until schedule rows exist, so the assertions read a loaded schedule. The helpers
 * reduce the screen to plain strings: the first text of each schedule row, a profile tab found by
 * its title, and the intent a share button starts. The stub server obtained in setUp is stopped in
 * tearDown, and the share test opens the shortened link without following redirects so that it can
 * read the long URL behind it.
 */
package com.bridania.master.lineup.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridania.master.ActivityRouter;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** The stage profile, opened as a tap in the Stages tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class StageActivityTest {

    private Context context;
    /**
     * Obtained fresh for each test from the context set up by TestApp; only the share test talks
     * to it, over plain HTTP.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
        server = TestApp.server(context);
    }

    @After
    public void tearDown() {
        // JUnit runs tearDown even when a test fails, so the server is stopped after every test.
        server.stop();
    }

    /**
     * The stage id goes into the StageId extra and the filter id into lineup_filter_id; the tests
     * pass -3 next to the positive filter ids 1 and 2.
     */
    private StageActivity open(long stageId, long filterId) throws Exception {
        Intent intent = new Intent(context, ActivityRouter.getStageActivityClass(context))
                .putExtra("StageId", stageId).putExtra("lineup_filter_id", filterId);
        StageActivity activity = Robolectric.buildActivity(StageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // A single idle does not always bring the rows, so this polls up to 100 times at 30 ms,
        // about 3 seconds, and stops at the first child; if nothing arrives it still returns and
        // the following assertion reports an empty schedule.
        for (int i = 0; i < 100 && ((ViewGroup) activity.findViewById(R.id.profile_schedule_container)).getChildCount() == 0; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(StageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first text of each shown row of the schedule. */
    private static List<String> schedule(StageActivity activity) {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.profile_schedule_container);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A header row is itself a TextView and contributes its own text, while an event row
            // contributes only its event_list_item_name view. This is why the expected lists
            // interleave a time, a day title and an artist name.
            texts.add(row instanceof TextView ? text(row) : text(((ViewGroup) row).findViewById(R.id.event_list_item_name)));
        }
        return texts;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns null when no tab has the title, so assertNotNull checks that the tab exists;
     * clicking a missing tab would throw NullPointerException.
     */
    private static View tab(StageActivity activity, String title) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.profile_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(text(bar.getChildAt(i).findViewById(R.id.prof_tab_title)))) {
                return bar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theHeaderShowsTheStageAndAboutReadsMoreOrLess() throws Exception {
        StageActivity activity = open(1, -3);

        assertEquals("Main Stage", text(activity, R.id.toolbar_title));
        assertEquals("North Gate, Festival Grounds", text(activity, R.id.prof_hdr_details));
        assertEquals("Brooklyn, New York 11201", text(activity, R.id.prof_hdr_details_b));
        // Ratings are hidden for a stage.
        assertEquals(View.GONE, activity.findViewById(R.id.prof_hdr_ratings_container).getVisibility());
        assertNotNull(tab(activity, "Schedule"));
        assertNotNull(tab(activity, "Share"));

        tab(activity, "About").performClick();
        assertTrue(activity.findViewById(R.id.profile_about_container).isShown());
        // The About text reaches the WebView through loadDataWithBaseURL, so the last data loaded
        // must contain the stage's description.
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.artist_detail_about_webview_s))
                .getLastLoadDataWithBaseURL().data.contains("The big stage by the north gate."));
        View readMore = activity.findViewById(R.id.artist_detail_about_read_container);
        // About opens expanded, showing "Read less"; each click on the read container flips the
        // label, and two clicks bring it back.
        assertEquals("Read less", text(activity, R.id.artist_detail_about_read_more));
        readMore.performClick();
        assertEquals("Read more", text(activity, R.id.artist_detail_about_read_more));
        readMore.performClick();
        assertEquals("Read less", text(activity, R.id.artist_detail_about_read_more));
    }

    @Test
    public void theScheduleIsChosenByDayAndATapOpensTheArtist() throws Exception {
        StageActivity activity = open(1, -3);
        assertEquals(Arrays.asList("9:00 AM", "Friday, July 10", "The Lanterns", "9:00 AM", "Saturday, July 11", "North Harbor Band"),
                schedule(activity));

        Spinner days = (Spinner) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_spinner).getActionView();
        // The day spinner has three entries, and selecting position 2 must leave only the Saturday
        // rows.
        assertEquals(3, days.getCount());
        days.setSelection(2);
        // Ten rounds of idling and 20 ms sleeps give the reloaded schedule time to appear before
        // it is read.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("9:00 AM", "Saturday, July 11", "North Harbor Band"), schedule(activity));

        ((ViewGroup) activity.findViewById(R.id.profile_schedule_container)).getChildAt(2).performClick();
        // Child 2 of the filtered schedule is the event row that follows the time and day headers.
        // Its click must start ArtistDetailActivity with that event's ArtistId 4 and EventId 104.
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bridania.master.lineup.artist.ArtistDetailActivity", artist.getComponent().getClassName());
        assertEquals(4L, artist.getLongExtra("ArtistId", -1));
        assertEquals(104L, artist.getLongExtra("EventId", -1));
    }

    @Test
    public void aLineupFilterNarrowsTheScheduleWithoutTakingAnotherStagesCachedOne() throws Exception {
        // Writes a fourth stage, 11, straight into the app database, with one event at the
        // Saturday noon slot.
        DatabaseProvider.getAppDatabase().execSql("INSERT INTO Stages(StageId, StageName, StageOrder) VALUES (11, 'Side Stage', 4)");
        DatabaseProvider.getAppDatabase().execSql("INSERT INTO Events(EventId, EventTypeId, StageId, ArtistId, EventTitle, StartTime, EndTime)"
                + " VALUES (107, 1, 11, 2, 'Mira Vale', 1783789200, 1783792800)");
        // Stage 11 is opened first, so the later profiles must show their own stage's rows rather
        // than rows kept from an earlier open.
        assertEquals(Arrays.asList("12:00 PM", "Saturday, July 11", "Mira Vale"), schedule(open(11, -3)));

        // Filter 1 leaves both of stage 1's events in place, while filter 2 narrows stage 3 to the
        // DJ Solenne event alone.
        assertEquals(Arrays.asList("9:00 AM", "Friday, July 10", "The Lanterns", "9:00 AM", "Saturday, July 11", "North Harbor Band"),
                schedule(open(1, 1)));
        assertEquals(Arrays.asList("5:00 PM", "Saturday, July 11", "DJ Solenne"), schedule(open(3, 2)));
    }

    @Test
    public void theMapButtonOpensTheInAppMapAtTheStage() throws Exception {
        StageActivity activity = open(2, -3);
        Menu menu = shadowOf(activity).getOptionsMenu();

        // The map item must start MapTabActivity with ModelType "Stage", ModelId set to this
        // stage's id, and show_location on.
        menu.performIdentifierAction(R.id.menu_map, 0);

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bridania.master.map.MapTabActivity", map.getComponent().getClassName());
        assertEquals("Stage", map.getStringExtra("ModelType"));
        assertEquals(2L, map.getLongExtra("ModelId", -1));
        assertTrue(map.getBooleanExtra("show_location", false));
    }

    /**
     * The share activity is started some time after the click, so this polls up to 200 times at 25
     * ms, about 5 seconds. On timeout it returns null, and the caller fails when it reads an
     * extra.
     */
    private static Intent share(StageActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void sharingSendsTheStageWithALinkTheShortenerLeadsBackFrom() throws Exception {
        StageActivity activity = open(1, -3);

        Intent email = share(activity, R.id.profile_share_email);
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The message is the stage line, a newline, then the short link; the text is passed as the
        // assertion message so a failure shows it.
        assertTrue(text, text.startsWith("Check out Main Stage at the festival!\nhttp://links.example/"));
        // Everything after the first newline is taken as the link.
        String link = text.substring(text.indexOf('\n') + 1);

        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Turning off redirect following lets the test see the 301 status and read the Location
        // header instead of the page it points to.
        connection.setInstanceFollowRedirects(false);
        assertEquals(301, connection.getResponseCode());
        String longUrl = connection.getHeaderField("Location");
        assertTrue(longUrl, longUrl.startsWith("http://share.example/?params=AppId:"));
        // The long URL carries the stage's type, title, id and coordinates as key:value pairs
        // joined by "$,$".
        assertTrue(longUrl, longUrl.contains("$,$type:stage$,$title:Main%25$Stage$,$StageId:1$,$Lat:40.7521$,$Lng:-73.9712"));

        Intent sms = share(activity, R.id.profile_share_sms);
        // The SMS text must carry exactly the same link as the email, so both buttons send one
        // link for the stage.
        assertEquals("Check out Main Stage at the festival!\n" + link, sms.getStringExtra(Intent.EXTRA_TEXT));
    }
}
