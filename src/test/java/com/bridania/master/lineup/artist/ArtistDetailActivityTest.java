/*
 * Tests the artist profile screen by opening it for fixed artist and event ids and reading back
 * its views, menu actions and stored user data. Each test depends on the data that the setUp calls
 * leave in place: the titles, like counts and event ids asserted here all come from it. Likes and
 * schedule choices are checked twice: on screen, and again after a second open or through the user
 * database, to show they persist and are queued to be sent. The sharing test also runs a stub HTTP
 * server and resolves the generated short link against it.
 */
package com.bridania.master.lineup.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.Artist;
import com.bridania.master.model.EventQuery;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.userdata.ArtistLike;
import com.bridania.master.userdata.ScheduleEntry;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArtistDetailActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the same data and from the same like
        // counts and schedule state.
        context = TestApp.fresh();
        TestApp.installBundle(context);
    }

    /**
     * Builds the activity through create, start and resume with the intent from createIntent; an
     * event id of -1 opens the profile with no particular event chosen.
     */
    private Activity open(long artistId, long eventId) {
        Activity activity = Robolectric.buildActivity(ArtistDetailActivity.class,
                ArtistDetailActivity.createIntent(context, artistId, eventId)).setup().get();
        // Runs the tasks posted to the main looper so that views filled in later are populated
        // before any assertion reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads a TextView's current text as a String, so results can be compared with plain literals.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheArtistAndKeepsLikeAndSchedule() throws Exception {
        // Artist 1 opened with event 101 begins unliked at 12 likes and unscheduled, which the
        // click sequence below then changes.
        Activity activity = open(1, 101);
        assertEquals("The Lanterns", text(activity, R.id.toolbar_title));
        assertEquals("Indie rock", text(activity, R.id.prof_hdr_details));
        assertEquals("12 likes", text(activity, R.id.prof_hdr_likes_txt));
        WebView bio = (WebView) activity.findViewById(R.id.artist_detail_about_webview_u);
        assertTrue(shadowOf(bio).getLastLoadDataWithBaseURL().data.contains("A four-piece indie rock band."));
        View toggle = activity.findViewById(R.id.artist_event_schedule_toggle);
        assertFalse(toggle.isSelected());

        // Schedules the event first, then likes the artist; the like raises the count from 12 to
        // 13.
        assertTrue(toggle.performClick());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_like));
        assertEquals("13 likes", text(activity, R.id.prof_hdr_likes_txt));

        // A second activity opened without an event id still shows the toggle selected and 13
        // likes, so both changes outlived the first activity.
        Activity reopened = open(1, -1);
        assertTrue(reopened.findViewById(R.id.artist_event_schedule_toggle).isSelected());
        assertEquals("13 likes", text(reopened, R.id.prof_hdr_likes_txt));
    }

    @Test
    public void unlikingTakesTheLikeBackAndBothWaitToBeSent() throws Exception {
        Activity activity = open(1, -1);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_like));
        // Clicking like twice likes and then unlikes, which brings the count back to its starting
        // value of 12.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_like));
        assertEquals("12 likes", text(activity, R.id.prof_hdr_likes_txt));

        // Reads back the stored like for artist 1: not liked, but still marked dirty and listed by
        // getIds, so the unlike waits to be sent.
        ArtistLike like = new ArtistLike(1);
        assertFalse(like.isLiked);
        assertTrue(like.isDirty);
        assertEquals(Arrays.asList(1L), ArtistLike.getIds(like.database));
        // Unliking again when the artist is already unliked must leave the model's count at 12
        // rather than dropping it to 11.
        like.setLiked(false);
        assertEquals(12, ((Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, 1, false)).getLikeCount());
    }

    @Test
    public void anEventTakenOffTheScheduleStaysOffAndWaitsToBeSent() throws Exception {
        Activity activity = open(4, 104);
        View toggle = activity.findViewById(R.id.artist_event_schedule_toggle);
        // Two clicks add event 104 and then remove it again.
        assertTrue(toggle.performClick());
        assertTrue(toggle.performClick());
        assertFalse(toggle.isSelected());
        // The event no longer appears among the scheduled ids, yet its entry id 104 remains
        // listed, pending upload of the removal.
        assertTrue(EventQuery.getScheduledEventIds(DatabaseProvider.getUserDatabase()).isEmpty());
        assertEquals(Arrays.asList(104L), ScheduleEntry.getIds(DatabaseProvider.getUserDatabase()));
        assertFalse(open(4, 104).findViewById(R.id.artist_event_schedule_toggle).isSelected());
    }

    @Test
    public void anUnknownArtistClosesTheScreen() throws Exception {
        // Artist 999 is not in the data, so the activity finishes itself instead of showing an
        // empty profile.
        assertTrue(open(999, -1).isFinishing());
    }

    @Test
    public void sharingByEmailSendsTheArtistWithItsShortLink() throws Exception {
        StubServer server = TestApp.server(context);
        try {
            Activity activity = open(1, -1);
            assertTrue(activity.findViewById(R.id.profile_share_email).performClick());
            Intent sent = null;
            // The share intent starts only after the short link comes back, so this polls up to
            // 100 times at 50 ms (about 5 seconds), idling the looper each time so posted
            // callbacks run.
            for (int i = 0; i < 100 && sent == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                sent = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            String text = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("Check out The Lanterns at the festival!\nhttp://links.example/"));

            // Keeps only the link's last path segment and requests it on the stub server; for
            // example, a text ending in links.example/abc becomes the stub server's base URL
            // followed by /abc.
            HttpURLConnection link = (HttpURLConnection) new URL(server.getBaseUrl() + text.substring(text.lastIndexOf('/'))).openConnection();
            // Without this, HttpURLConnection would follow the redirect and report the target's
            // status, leaving the 301 and its Location header unreadable.
            link.setInstanceFollowRedirects(false);
            assertEquals(301, link.getResponseCode());
            // The header is also the assertion message, so a failure prints the redirect that
            // actually came back.
            assertTrue(link.getHeaderField("Location"), link.getHeaderField("Location").contains("type:artist$,$title:The%25$Lanterns$,$ArtistId:1"));
        } finally {
            // Stops the server even when an assertion fails, so later tests do not find it still
            // running.
            server.stop();
        }
    }
}
