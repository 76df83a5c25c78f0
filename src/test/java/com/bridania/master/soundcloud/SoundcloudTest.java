/*
 * Exercises the track screen for one artist against a stub server and a shadowed media player.
 * setUp registers four tracks, three of them for the artist under test. It also makes every shadow
 * media player report a duration of TRACK_MS with a 300 ms preparation delay, and prepared()
 * advances the main looper by exactly that delay. Each test opens the screen with the artist
 * intent, waits for the list adapter, then taps rows or radio controls. It then checks which
 * stream URL the shared RadioPlayer's media player was given and whether it plays.
 */
package com.bridania.master.soundcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.radio.RadioActivity;
import com.bridania.master.radio.RadioPlayer;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.SoundcloudService;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SoundcloudTest {

    /**
     * The duration every shadowed media player reports; aFinishedTrackIsFollowedByTheNextOnce
     * idles the looper for this long to reach a track's end.
     */
    private static final int TRACK_MS = 200000;

    private Context context;
    private StubServer server;
    private RadioPlayer player;
    /**
     * Ids the stub service returned for the artist's tracks, used to build the expected stream URL
     * in assertPlaying.
     */
    private long harbor;
    private long paper;
    private long ferry;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        server = TestApp.server(context);
        player = TestApp.radioPlayer(context);
        // Every data source gets the same info, so the per-track lengths passed to addTrack do not
        // change playback timing here; 300 is the preparation delay that prepared() waits out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 300));
        SoundcloudService soundcloud = SoundcloudService.of(server);
        harbor = soundcloud.addTrack("thelanterns", "Harbor Lights", 215000, "Their first single.");
        paper = soundcloud.addTrack("thelanterns", "Paper Moon", 190000, "A b-side.");
        // A track of another user, which the artist's list must leave out.
        soundcloud.addTrack("miravale", "Glass River", 150000, "");
        ferry = soundcloud.addTrack("thelanterns", "Night Ferry", 240000, "Live in Porto.");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.radioPlayer(context);
        // Stops the stub server that setUp obtained for this test.
        server.stop();
    }

    /**
     * Polls up to 400 times, 25 ms apart (about 10 seconds), running main-looper tasks between
     * checks so results posted from background work get delivered; the final assertTrue checks
     * once more, so a timeout fails with the given message.
     */
    private static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(what, done.call());
    }

    /** Opens the screen with the intent discover's radio icon builds, once the tracks are in. */
    private SoundcloudActivity open(String user) throws Exception {
        final SoundcloudActivity activity = Robolectric.buildActivity(SoundcloudActivity.class,
                SoundcloudActivity.createArtistIntent(context, user)).setup().visible().get();
        // Done when the adapter is set or when the activity is finishing, as it is for an unknown
        // artist, so that test does not wait out the whole timeout.
        waitUntil("tracks loaded", () -> activity.isFinishing() || list(activity).getAdapter() != null);
        return activity;
    }

    private static ListView list(SoundcloudActivity activity) {
        return (ListView) activity.findViewById(R.id.soundcloud_list_view);
    }

    private static String text(SoundcloudActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void prepared() {
        // Advancing 300 ms matches the preparation delay set in setUp, so a player that started
        // preparing reaches its prepared state inside this window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void assertPlaying(long track) {
        assertTrue(player.mediaPlayer.isPlaying());
        // The stream URL is built from the track id, so a different id here means a different
        // track was loaded.
        assertEquals(DataSource.toDataSource("http://api.soundcloud.com/tracks/" + track + "/stream?client_id=festival-client"),
                shadowOf(player.mediaPlayer).getDataSource());
    }

    private static void tapRow(ListView list, int position) {
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible position; the item id is read from the list at that same position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void theArtistsTracksShowOnBothPagesAndTheTappedOnePlays() throws Exception {
        SoundcloudActivity activity = open("thelanterns");
        assertEquals("Harbor Lights", text(activity, R.id.radio_song_name));
        // The artist line shows the user name from the intent upper-cased.
        assertEquals("THELANTERNS", text(activity, R.id.radio_artist_name));
        ListView list = list(activity);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        // Glass River belongs to another user and is absent; the remaining tracks keep the order
        // in which they were added.
        assertEquals(Arrays.asList("Harbor Lights", "Paper Moon", "Night Ferry"), titles);

        // Switches to the list page before any row is tapped.
        activity.findViewById(R.id.radio_list_btn).performClick();
        // Position 2 is Night Ferry, the third of the artist's tracks.
        tapRow(list, 2);
        prepared();
        assertPlaying(ferry);
        assertEquals("Night Ferry", text(activity, R.id.radio_song_name));

        // Tapping the playing row again pauses it, and a third tap resumes the same track.
        tapRow(list, 2);
        assertFalse(player.mediaPlayer.isPlaying());
        tapRow(list, 2);
        assertPlaying(ferry);
    }

    @Test
    public void theRadioPageStepsThroughTheTracksWithinTheList() throws Exception {
        SoundcloudActivity activity = open("thelanterns");
        View previous = activity.findViewById(R.id.radio_previous);
        View next = activity.findViewById(R.id.radio_next);
        activity.findViewById(R.id.radio_play_pause).performClick();
        prepared();
        assertPlaying(harbor);

        // Previous on the first track stays on it rather than wrapping round to the last.
        previous.performClick();
        prepared();
        assertPlaying(harbor);
        next.performClick();
        prepared();
        assertPlaying(paper);
        // Two presses from Paper Moon: the first reaches Night Ferry, and the second, at the end
        // of the list, must not move past it.
        next.performClick();
        prepared();
        next.performClick();
        prepared();
        assertPlaying(ferry);
        assertEquals("Night Ferry", text(activity, R.id.radio_song_name));
        previous.performClick();
        prepared();
        assertPlaying(paper);

        // Play and pause toggle the loaded track, so no prepared() is needed between these
        // presses.
        activity.findViewById(R.id.radio_play_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        activity.findViewById(R.id.radio_play_pause).performClick();
        assertPlaying(paper);

        activity.findViewById(R.id.radio_info_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The info dialog is found under the fragment tag "Info" and shows the description of the
        // current track, Paper Moon.
        DialogFragment info = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Info");
        assertEquals("A b-side.", ((TextView) info.getDialog().findViewById(R.id.soundcloud_info_text)).getText().toString());
    }

    @Test
    public void aFinishedTrackIsFollowedByTheNextOnce() throws Exception {
        SoundcloudActivity activity = open("thelanterns");
        activity.findViewById(R.id.radio_play_pause).performClick();
        prepared();
        assertPlaying(harbor);
        // Clears earlier log entries so that only lines logged from the track's end onward are
        // counted.
        ShadowLog.clear();

        // Idling for the full TRACK_MS lets the shadow player reach completion, and the following
        // prepared() waits out the next track's preparation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        prepared();
        assertPlaying(paper);
        assertEquals("Paper Moon", text(activity, R.id.radio_song_name));
        int listened = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Counts log lines that contain both "Listened" and "Paper Moon"; exactly one is
            // expected, so a completion handled twice fails here.
            listened += item.msg.contains("Listened") && item.msg.contains("Paper Moon") ? 1 : 0;
        }
        assertEquals(1, listened);
    }

    @Test
    public void aCallStopsTheTrackWithoutStartingTheNext() throws Exception {
        // The player listens for calls once the radio stream has played on a player that had not.
        Field manager = RadioPlayer.class.getDeclaredField("notificationManager");
        manager.setAccessible(true);
        manager.set(player, null);
        Robolectric.buildActivity(RadioActivity.class).setup().get().findViewById(R.id.radio_play_btn).performClick();
        SoundcloudActivity activity = open("thelanterns");
        activity.findViewById(R.id.radio_play_pause).performClick();
        prepared();
        assertPlaying(harbor);

        // A ringing call state on the shadowed telephony manager; after the preparation window the
        // media player must not be playing, and no next track has started.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        prepared();
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void anArtistTheServerDoesNotKnowClosesTheScreen() throws Exception {
        // open() returns as soon as the activity is finishing, since an unknown user never gets an
        // adapter.
        SoundcloudActivity activity = open("nobodyhere");
        assertTrue(activity.isFinishing());
        assertEquals("Artist not available", ShadowToast.getTextOfLatestToast());
        assertFalse(player.mediaPlayer.isPlaying());
    }
}
