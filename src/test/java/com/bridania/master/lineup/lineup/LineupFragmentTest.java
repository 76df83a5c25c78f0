/*
 * Tests the lineup lists: the A to Z lineup, type filters, search, sorting, the sorted and exclude
 * variants, and scroll restoring. Most tests start from the landing screen built in setUp, tap an
 * entry, then build the lineup activity from the recorded intent through openFromHome. A type
 * filter chosen in the tab screen's spinner is saved in the app settings, and later lineups read
 * it from there, so one test can change what another screen shows. Some tests add rows to the data
 * with add before opening a screen, to reach cases the base data lacks, such as an artist with no
 * name or a type with no lineup artists.
 */
package com.bridania.master.lineup.lineup;

import static com.bridania.master.lineup.LineupLists.add;
import static com.bridania.master.lineup.LineupLists.click;
import static com.bridania.master.lineup.LineupLists.shows;
import static com.bridania.master.lineup.LineupLists.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.lineup.LineupTabActivity;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.model.Artist;
import com.bridania.master.settings.ActiveAppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LineupFragmentTest {

    /**
     * The expected A to Z order: The Lanterns sorts under L because a leading The is ignored, as
     * sortingIgnoresALeadingTheAndLetterCase checks.
     */
    private static final String[] A_TO_Z = {"Copper Tide", "DJ Solenne", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band"};

    private Context context;
    private LandingActivity home;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
        // Each test gets a fresh landing screen; openFromHome reads the intent this screen most
        // recently started.
        home = Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * Takes the next intent the landing screen started, checks that it targets LineupActivity, and
     * builds that activity from it so the intent's extras reach the list.
     */
    private Activity openFromHome() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LineupActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LineupActivity.class, intent).setup().get();
    }

    @Test
    public void artistsEntryShowsTheLineupAndATaggedEntryOneType() throws Exception {
        TestApp.entry(home.findViewById(R.id.content_frame), "Artists A-Z").performClick();
        Activity lineup = openFromHome();
        assertEquals(asList(A_TO_Z), shows(list(lineup), A_TO_Z));
        click(list(lineup), "The Lanterns");
        assertEquals(1, shadowOf(lineup).getNextStartedActivity().getLongExtra(ArtistDetailActivity.EXTRA_ARTIST_ID, -1));

        View tagged = new View(home);
        // The tag combines type id 2 with the lineup activity's class name, and the resulting list
        // holds only DJ Solenne, the one artist of that type.
        tagged.setTag("2com.bridania.master.lineup.lineup.LineupActivity");
        home.onClickClass(tagged);
        assertEquals(asList("DJ Solenne"), shows(list(openFromHome()), "DJ Solenne"));
    }

    @Test
    public void theTypeSpinnerSavesTheFilterThatLaterLineupsFollow() throws Exception {
        Activity tabs = Robolectric.buildActivity(LineupTabActivity.class, LineupTabActivity.createIntent(context)).setup().get();
        // Reaches the list of the pager's first fragment, the artist lineup tab, through the
        // CategoryPagerAdapter.
        ListView artists = ((ListFragment) ((CategoryPagerAdapter) ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter()).getFragment(0)).getListView();
        shows(artists, A_TO_Z);
        Spinner spinner = (Spinner) shadowOf(tabs).getOptionsMenu().findItem(R.id.menu_spinner).getActionView();
        assertEquals("DJ Set", text(spinner.getAdapter().getDropDownView(0, null, spinner)));

        // Each click on dropdown item 0 toggles the filter for type 2 (DJ Set): this first click
        // enables it, and the click further down disables it.
        spinner.getAdapter().getDropDownView(0, null, spinner).performClick();
        assertTrue(ActiveAppSettings.getFilterSettings().isFilterEnabled(2));
        assertEquals(asList("DJ Solenne"), shows(artists, "DJ Solenne"));

        // A lineup opened later from home follows the saved filter too, which shows the filter is
        // stored in the settings and not only in the tab screen.
        home.onClickSingleLineup(new View(home));
        Activity single = openFromHome();
        assertEquals(asList("DJ Solenne"), shows(list(single), "DJ Solenne"));

        spinner.getAdapter().getDropDownView(0, null, spinner).performClick();
        assertFalse(ActiveAppSettings.getFilterSettings().isFilterEnabled(2));
        assertEquals(asList(A_TO_Z), shows(artists, A_TO_Z));
    }

    @Test
    public void theSearchBoxNarrowsTheLineupByName() throws Exception {
        home.onClickArtists(new View(home));
        Activity lineup = openFromHome();
        shows(list(lineup), A_TO_Z);
        SearchView search = (SearchView) lineup.findViewById(R.id.search_view);

        // The query matches names case-insensitively: AN finds "an" in The Lanterns and in North
        // Harbor Band, and the matches keep their lineup order.
        search.setQuery("AN", false);
        assertEquals(asList("The Lanterns", "North Harbor Band"), shows(list(lineup), "The Lanterns", "North Harbor Band"));
        // An empty query brings the full list back.
        search.setQuery("", false);
        assertEquals(asList(A_TO_Z), shows(list(lineup), A_TO_Z));
    }

    @Test
    public void theSearchBoxPassesOverAnArtistWithoutAName() throws Exception {
        // Artist 7 has no name; it appears last in the list, shown as null, and the search below
        // must skip it without failing.
        add("{\"Artists\":[{\"ArtistId\":7,\"IsLineup\":1}]}");
        home.onClickArtists(new View(home));
        Activity lineup = openFromHome();
        shows(list(lineup), "Copper Tide", "DJ Solenne", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band", null);

        ((SearchView) lineup.findViewById(R.id.search_view)).setQuery("AN", false);
        assertEquals(asList("The Lanterns", "North Harbor Band"), shows(list(lineup), "The Lanterns", "North Harbor Band"));
    }

    @Test
    public void theEmptyNoteGoesWhenTheFilterBringsArtistsBack() throws Exception {
        // Adds a Talk type whose only artist has IsLineup 0, so filtering on Talk leaves no lineup
        // artist at all.
        add("{\"EventTypes\":[{\"EventTypeId\":3,\"EventTypeName\":\"Talk\"}],\"Artists\":[{\"ArtistId\":7,\"ArtistName\":\"Guest Speaker\",\"IsLineup\":0}],"
                + "\"Events\":[{\"EventId\":107,\"EventTypeId\":3,\"StageId\":1,\"ArtistId\":7,\"StartTime\":1783789200,\"EndTime\":1783792800}],"
                + "\"EventArtists\":[{\"EventArtistId\":7,\"ArtistId\":7,\"EventId\":107}]}");
        Activity tabs = Robolectric.buildActivity(LineupTabActivity.class, LineupTabActivity.createIntent(context)).setup().get();
        ListFragment lineup = (ListFragment) ((CategoryPagerAdapter) ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter()).getFragment(0);
        shows(lineup.getListView(), A_TO_Z);
        Spinner spinner = (Spinner) shadowOf(tabs).getOptionsMenu().findItem(R.id.menu_spinner).getActionView();
        assertEquals("Talk", text(spinner.getAdapter().getDropDownView(2, null, spinner)));

        // With the Talk filter on, the list is empty and the empty note shows; the second click
        // turns the filter off, bringing all six artists back and hiding the note.
        spinner.getAdapter().getDropDownView(2, null, spinner).performClick();
        assertEquals(asList(), shows(lineup.getListView()));
        assertEquals(View.VISIBLE, lineup.getView().findViewById(R.id.empty_layout).getVisibility());
        spinner.getAdapter().getDropDownView(2, null, spinner).performClick();
        assertEquals(asList(A_TO_Z), shows(lineup.getListView(), A_TO_Z));
        assertEquals(View.GONE, lineup.getView().findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void sortingIgnoresALeadingTheAndLetterCase() {
        List<Artist> artists = new ArrayList<Artist>();
        // The sort keys become apple pie, band, cello, theatre club and zebras: only the whole
        // word The followed by a space is dropped, case is ignored, and the null name goes last.
        for (String name : new String[] {"the Zebras", "Theatre Club", null, "apple pie", "The Band", "Cello"}) {
            Artist artist = new Artist();
            artist.name = name;
            artists.add(artist);
        }
        new LineupFragment().sortArtists(artists);

        List<String> names = new ArrayList<String>();
        for (Artist artist : artists) {
            names.add(artist.getName());
        }
        assertEquals(asList("apple pie", "The Band", "Cello", "Theatre Club", "the Zebras", null), names);
    }

    /**
     * Supplies type id 2 as the types to leave out, and the name WithoutDjSets for the filter; a
     * fragment must be public static with a no-argument constructor so the fragment manager can
     * recreate it.
     */
    public static class WithoutDjSets extends ExcludeLineupFragment {
        @Override
        protected List<Long> getFilterIds() {
            return asList(2L);
        }

        @Override
        protected String getFilterName() {
            return "WithoutDjSets";
        }
    }

    /** The lineup screen of the home menu, showing the given lineup fragment. */
    private Activity host(Fragment fragment) {
        home.onClickArtists(new View(home));
        LineupActivity lineup = (LineupActivity) openFromHome();
        // Swaps the given fragment into the content frame; commit runs asynchronously, so the
        // looper is idled before the list is read.
        lineup.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        ShadowLooper.idleMainLooper();
        return lineup;
    }

    @Test
    public void sortedLineupGroupsByTypeOrListsByName() throws Exception {
        Activity lineup = host(new SortedLineupFragment());
        Spinner sort = (Spinner) shadowOf(lineup).getOptionsMenu().findItem(R.id.menu_spinner).getActionView();

        // Calls the spinner's listener directly, passing the menu id as the item id. Sorting by
        // type lists the five live music artists first and DJ Solenne last.
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 0, R.id.sort_by_type);
        assertEquals(asList("Copper Tide", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band", "DJ Solenne"),
                shows(list(lineup), "Copper Tide", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band", "DJ Solenne"));
        ListAdapter rows = list(lineup).getAdapter();
        // Row 0 is the Live Music header and rows 1 to 5 are its five artists, so the DJ Set
        // header lands at row 6.
        assertEquals("Live Music", text(rows.getView(0, null, list(lineup))));
        assertEquals("DJ Set", text(rows.getView(6, null, list(lineup))));

        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, R.id.sort_by_name);
        assertEquals(asList(A_TO_Z), shows(list(lineup), A_TO_Z));
    }

    @Test
    public void anExcludeLineupLeavesOutArtistsOfTheListedTypes() throws Exception {
        // With type 2 left out, DJ Solenne is missing, and the other five keep A to Z order.
        Activity lineup = host(new WithoutDjSets());
        assertEquals(asList("Copper Tide", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band"),
                shows(list(lineup), "Copper Tide", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band"));
    }

    @Test
    public void theListComesBackToItsScrollPositionAfterAPause() throws Exception {
        home.onClickArtists(new View(home));
        ActivityController<LineupActivity> controller = Robolectric.buildActivity(LineupActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible();
        ListView list = list(controller.get());
        shows(list, A_TO_Z);
        // Scrolls to row 5, pauses the activity, and moves back to row 0 while paused, so only a
        // restore on resume can bring row 5 back.
        list.setSelection(5);
        ShadowLooper.idleMainLooper();
        controller.pause();
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertTrue(list.getFirstVisiblePosition() < 5);

        controller.resume();
        // The restore is posted, so this polls up to 250 times at 20 ms (about 5 seconds) until
        // the first visible row is 5 again.
        for (int i = 0; i < 250 && list.getFirstVisiblePosition() != 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, list.getFirstVisiblePosition());
    }
}
