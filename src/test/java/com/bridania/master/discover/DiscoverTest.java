/*
 * Robolectric tests that open the discover screens from the landing screen, with a freshly
 * installed bundle and a stub server, and check the tabs, the grid cells, the detail screens their
 * taps start and the artist radio. Each test builds its screen through openDiscover; tab and cell
 * then find views by their visible text, and waitUntil or fetched let background work finish
 * before anything is asserted. The radio player and the stub server are fields set in setUp.
 * ShadowMediaPlayer is told that every stream lasts TRACK_MS and takes 300 ms to prepare, so
 * playback tests advance the main looper's clock instead of waiting in real time.
 */
package com.bridania.master.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.ActivityRouter;
import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.radio.RadioPlayer;
import com.bridania.master.retail.poi.POIDetailActivity;
import com.bridania.master.soundcloud.SoundcloudActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.SoundcloudService;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Length in milliseconds that every media source reports;
     * aTrackPlayedFromDiscoverIsNotPlayedAgainWhenItEnds advances the clock by TRACK_MS plus the
     * 300 ms preparation delay to get past the end of a track.
     */
    private static final int TRACK_MS = 200000;

    private Context context;
    private StubServer server;
    private RadioPlayer player;
    private DiscoverMultiActivityV3 discover;
    /**
     * Id returned by the stub service for the last track playTheLanterns adds, used to build the
     * stream URL the player is expected to load.
     */
    private long lastTrack;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
        server = TestApp.server(context);
        player = TestApp.radioPlayer(context);
        // MediaInfo takes a duration and a preparation delay, so every data source lasts 200000 ms
        // and finishes preparing 300 ms of looper time after it starts; this is why the play tests
        // idle the main looper for 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 300));
    }

    @After
    public void tearDown() throws Exception {
        TestApp.radioPlayer(context);
        server.stop();
    }

    /**
     * Polls done up to 400 times, running the main looper's pending tasks and sleeping 25 ms
     * between checks, so background threads get about ten seconds in all; done is called once more
     * afterwards, and the assertion fails with what as its message if it is still false.
     */
    private static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(what, done.call());
    }

    /** Waits for the background fetches, leaving what they post to the main thread queued. */
    private static void fetched() throws Exception {
        // AsyncTask's shared pool is cast to ThreadPoolExecutor so its active count and queue can
        // be read; the loop ends once both are empty or after about ten seconds, without failing
        // on timeout and without idling the main looper, so results the tasks posted stay waiting
        // there.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 400 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(25);
        }
    }

    private DiscoverMultiActivityV3 openDiscover() {
        // Discover is reached the way a user gets there: the landing screen's handler is called
        // with no view, the intent it starts must name DiscoverMultiActivityV3, and that screen is
        // then built from the same intent and made visible.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.onClickDiscover(null);
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(DiscoverMultiActivityV3.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DiscoverMultiActivityV3.class, intent).setup().visible().get();
    }

    private static List<String> tabTitles(Activity discover) {
        // The tab layout's first child is the strip of tab views, and each tab view's first child
        // is the TextView with its title, so titles come back in strip order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) discover.findViewById(R.id.discover_tab_layout)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    /** Taps the tab and returns its grid once the category has loaded. */
    private static RecyclerView tab(Activity discover, String title) throws Exception {
        ViewGroup strip = (ViewGroup) ((ViewGroup) discover.findViewById(R.id.discover_tab_layout)).getChildAt(0);
        // The tab is found by its title's position in the strip; a title that is not there gives
        // index -1 and no child, so the click fails with an exception rather than an assertion.
        strip.getChildAt(tabTitles(discover).indexOf(title)).performClick();
        final ViewPager pager = (ViewPager) discover.findViewById(R.id.discover_view_pager);
        // The current page's fragment may not have a view yet, so page is checked for null before
        // its spinner is read; the category counts as loaded once the spinner is GONE.
        waitUntil(title + " loaded", () -> page(pager) != null && page(pager).findViewById(R.id.progress_spinner).getVisibility() == View.GONE);
        return (RecyclerView) page(pager).findViewById(R.id.discover_grid);
    }

    private static View page(ViewPager pager) {
        // Looks up the fragment at the pager's current item through the adapter; its view is null
        // until the fragment has been created.
        return ((CategoryPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
    }

    /** The grid's cells after the header. */
    private static List<View> cells(RecyclerView grid) {
        List<View> cells = new ArrayList<View>();
        // Index 0 is the grid's header, so cells start at 1; RecyclerView counts only the children
        // it has laid out, so items beyond the visible area are not included.
        for (int i = 1; i < grid.getChildCount(); i++) {
            cells.add(grid.getChildAt(i));
        }
        return cells;
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.discover_item_FestTextView)).getText().toString();
    }

    private static View cell(RecyclerView grid, String name) {
        // Returns the first cell whose name matches exactly; with duplicate names, later cells are
        // never reached.
        for (View cell : cells(grid)) {
            if (name.equals(name(cell))) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<String>();
        for (View cell : cells(grid)) {
            names.add(name(cell));
        }
        return names;
    }

    private void setSoundcloud(long artistId, String user) {
        // Writes the SoundCloud user straight into the Artists table with bound arguments; the
        // tests call it before opening discover.
        DatabaseProvider.getAppDatabase().getWritableDatabase().execSQL(
                "UPDATE Artists SET SoundCloud=? WHERE ArtistId=?", new Object[] { user, artistId });
    }

    @Test
    public void discoverFromTheMenuShowsATabPerCategoryAndOpensTheTappedArtist() throws Exception {
        discover = openDiscover();
        // Eight tabs are expected for the installed bundle, in this order.
        assertEquals(Arrays.asList("Featured Artists", "Lineup", "Most Scheduled", "Most Liked", "Featured",
                "Places", "Featured Vendors", "Top Rated"), tabTitles(discover));

        RecyclerView mostLiked = tab(discover, "Most Liked");
        assertEquals(Arrays.asList("The Lanterns", "DJ Solenne", "Mira Vale", "Juniper & Ash", "Copper Tide",
                "North Harbor Band"), names(mostLiked));
        // A tap on Mira Vale's cell must start the artist detail screen for artist id 2; -1 is
        // returned when the extra is missing.
        cell(mostLiked, "Mira Vale").findViewById(R.id.discover_item_btn).performClick();

        Intent opened = shadowOf(discover).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2L, opened.getLongExtra(ArtistDetailActivity.EXTRA_ARTIST_ID, -1));
    }

    @Test
    public void eventAndPlaceCellsOpenTheirDetailScreens() throws Exception {
        discover = openDiscover();

        RecyclerView events = tab(discover, "Most Scheduled");
        // Event cells carry both the artist and the event: Copper Tide's cell opens artist 3 with
        // event 103.
        assertEquals(6, cells(events).size());
        cell(events, "Copper Tide").findViewById(R.id.discover_item_btn).performClick();
        Intent opened = shadowOf(discover).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3L, opened.getLongExtra(ArtistDetailActivity.EXTRA_ARTIST_ID, -1));
        assertEquals(103L, opened.getLongExtra(ArtistDetailActivity.EXTRA_EVENT_ID, -1));

        // The same screen moves to Places, whose cells open the place detail screen; Record Stall
        // is id 204.
        RecyclerView places = tab(discover, "Places");
        assertEquals(Arrays.asList("Noodle Bar", "Taco Corner", "Festival Shop", "Record Stall"), names(places));
        cell(places, "Record Stall").findViewById(R.id.discover_item_btn).performClick();
        opened = shadowOf(discover).getNextStartedActivity();
        assertEquals(POIDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(204L, opened.getLongExtra(POIDetailActivity.EXTRA_POI_ID, -1));
    }

    @Test
    public void theOneListDiscoverScreenShowsTheCategoriesAndOpensWhatIsTapped() throws Exception {
        // The intent's class comes from ActivityRouter, but the screen built is always
        // DiscoverMultiActivity, the single-list layout, which is searched by row text rather than
        // by grid cells.
        Intent intent = new Intent(context, ActivityRouter.getDiscoverClass(context));
        final DiscoverMultiActivity discover = Robolectric.buildActivity(DiscoverMultiActivity.class, intent).setup().visible().get();
        // Record Stall is in the last section, so once it appears every section has been drawn.
        waitUntil("sections shown", () -> row(discover, "Record Stall") != null);

        row(discover, "North Harbor Band").performClick();
        Intent opened = shadowOf(discover).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4L, opened.getLongExtra(ArtistDetailActivity.EXTRA_ARTIST_ID, -1));

        row(discover, "Record Stall").performClick();
        opened = shadowOf(discover).getNextStartedActivity();
        assertEquals(204L, opened.getLongExtra(POIDetailActivity.EXTRA_POI_ID, -1));
    }

    private static TextView row(Activity activity, String text) {
        // Breadth-first search from content_frame, with the list used as a queue; it returns the
        // first TextView whose text equals the given string, or null when none matches, and
        // contentEquals compares the CharSequence without needing it to be a String.
        List<View> views = new ArrayList<View>();
        views.add(activity.findViewById(R.id.content_frame));
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return null;
    }

    /** Gives The Lanterns two tracks, opens discover's lineup and taps their play button. */
    private View playTheLanterns() throws Exception {
        SoundcloudService soundcloud = SoundcloudService.of(server);
        // Two tracks are added for thelanterns; addTrack returns the new track's id, and the
        // second one is kept in lastTrack.
        soundcloud.addTrack("thelanterns", "Harbor Lights", 215000, "Their first single.");
        lastTrack = soundcloud.addTrack("thelanterns", "Paper Moon", 190000, "A b-side.");
        setSoundcloud(1, "thelanterns");
        discover = openDiscover();
        // The play button appears only after the artist's tracks have been looked up, hence the
        // wait before the click.
        final View play = cell(tab(discover, "Lineup"), "The Lanterns").findViewById(R.id.discover_play_button);
        waitUntil("play button shown", () -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        // Once both tracks are in the player's song list, 300 ms of looper time lets the media
        // player finish preparing and start playing.
        waitUntil("tracks loaded", () -> player.songs != null && player.songs.size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return play;
    }

    @Test
    public void anArtistsPlayButtonStreamsTheirTracksAndTheRadioIconOpensThem() throws Exception {
        View play = playTheLanterns();
        assertTrue(player.mediaPlayer.isPlaying());
        // The player must stream the last track added, Paper Moon, by a URL built from its id and
        // the client id.
        assertEquals(DataSource.toDataSource("http://api.soundcloud.com/tracks/" + lastTrack + "/stream?client_id=festival-client"),
                shadowOf(player.mediaPlayer).getDataSource());

        View radioIcon = discover.findViewById(R.id.radio_toolbar_icon);
        assertEquals(View.VISIBLE, radioIcon.getVisibility());
        // While a track plays, the toolbar radio icon is visible and opens SoundcloudActivity,
        // whose list shows both tracks and whose song name matches the playing track.
        radioIcon.performClick();
        Intent opened = shadowOf(discover).getNextStartedActivity();
        assertEquals(SoundcloudActivity.class.getName(), opened.getComponent().getClassName());
        final SoundcloudActivity soundcloud = Robolectric.buildActivity(SoundcloudActivity.class, opened).setup().visible().get();
        final ListView list = (ListView) soundcloud.findViewById(R.id.soundcloud_list_view);
        waitUntil("tracks listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Paper Moon", ((TextView) soundcloud.findViewById(R.id.radio_song_name)).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());

        // A second tap on the same play button stops playback and hides the radio icon.
        play.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.GONE, radioIcon.getVisibility());
    }

    @Test
    public void aTrackPlayedFromDiscoverIsNotPlayedAgainWhenItEnds() throws Exception {
        playTheLanterns();
        assertTrue(player.mediaPlayer.isPlaying());

        // Advancing by TRACK_MS plus the 300 ms preparation carries playback past the end of the
        // track; the player must then be stopped, so the track was not started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS + 300));
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void aSecondArtistTappedWhileTheFirstLoadsAndWhoseTracksFailLeavesTheFirstPlaying() throws Exception {
        SoundcloudService.of(server).addTrack("thelanterns", "Harbor Lights", 215000, "");
        SoundcloudService.of(server).addTrack("miravale", "Glass River", 150000, "");
        setSoundcloud(1, "thelanterns");
        setSoundcloud(2, "miravale");
        discover = openDiscover();
        RecyclerView lineup = tab(discover, "Lineup");
        final View lanterns = cell(lineup, "The Lanterns").findViewById(R.id.discover_play_button);
        final View mira = cell(lineup, "Mira Vale").findViewById(R.id.discover_play_button);
        waitUntil("play buttons shown", () -> lanterns.getVisibility() == View.VISIBLE && mira.getVisibility() == View.VISIBLE);

        lanterns.performClick();
        // The radio icon opens the tapped artist while their tracks still load.
        discover.findViewById(R.id.radio_toolbar_icon).performClick();
        // The started screen receives the tapped artist's user in the soundcloud_user extra.
        assertEquals("thelanterns", shadowOf(discover).getNextStartedActivity().getStringExtra("soundcloud_user"));
        // fetched waits for the Lanterns lookup but leaves its result queued on the main looper,
        // so the Mira Vale tap lands while, as far as the screen knows, the first artist is still
        // loading; stopping the server makes Mira Vale's lookup fail.
        fetched();
        server.stop();
        mira.performClick();
        fetched();
        // 300 ms of looper time delivers both queued results and the media preparation; the stream
        // must still belong to thelanterns and keep playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("thelanterns", RadioPlayer.getStreamUrl());
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void onlyArtistsWithTracksGetAPlayButtonAndTheAnswerIsKept() throws Exception {
        SoundcloudService.of(server).addTrack("thelanterns", "Harbor Lights", 215000, "");
        SoundcloudService.of(server).addPlaylist("miravale", "Demos", null);
        setSoundcloud(1, "thelanterns");
        setSoundcloud(2, "miravale");
        setSoundcloud(3, "nobodyhere");
        discover = openDiscover();
        final RecyclerView lineup = tab(discover, "Lineup");
        // The wait covers all three artists with a SoundCloud user (one with a track, one with
        // only an empty playlist, one unknown on the server) and the Lanterns button being shown.
        waitUntil("lookups done", () -> RadioPlayer.hasCachedArtist("The Lanterns") && RadioPlayer.hasCachedArtist("Mira Vale")
                && RadioPlayer.hasCachedArtist("Copper Tide")
                && cell(lineup, "The Lanterns").findViewById(R.id.discover_play_button).getVisibility() == View.VISIBLE);
        List<String> withButton = new ArrayList<String>();
        for (View cell : cells(lineup)) {
            if (cell.findViewById(R.id.discover_play_button).getVisibility() == View.VISIBLE) {
                withButton.add(name(cell));
            }
        }
        // Only The Lanterns has a track, so only its cell shows the button; a playlist without
        // tracks or an unknown user gives none.
        assertEquals(Arrays.asList("The Lanterns"), withButton);

        // Asked once: with the server gone, a new screen shows the button from the kept answer
        // (the first screen, in a field, keeps the cache's weak keys alive).
        server.stop();
        DiscoverMultiActivityV3 again = openDiscover();
        assertEquals(View.VISIBLE, cell(tab(again, "Lineup"), "The Lanterns").findViewById(R.id.discover_play_button).getVisibility());
    }
}
