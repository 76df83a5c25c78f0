/*
 * Checks the lineup screen: which tabs it has, which tab each entry opens, and where tapping a row
 * leads. setUp installs the bundle and builds a landing screen; its click handlers only start
 * intents, which next pops and open turns into a LineupTabActivity. Tab titles and fragments come
 * from the pager's CategoryPagerAdapter, and list shows a tab before reading its list. The
 * LineupLists helpers wait for rows, tap them and add data.
 */
package com.bridania.master.lineup;

import static com.bridania.master.lineup.LineupLists.add;
import static com.bridania.master.lineup.LineupLists.click;
import static com.bridania.master.lineup.LineupLists.shows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.lineup.event.EventTypeListActivity;
import com.bridania.master.lineup.schedule.v2.ScheduleSharingFragment;
import com.bridania.master.preferences.AppSettings.TabType;
import com.bridania.master.web.WebActivity;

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
public class LineupTabActivityTest {

    private Context context;
    private LandingActivity home;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
        // The landing screen is used only to produce the intents its entries would start.
        home = Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    /**
     * A view carrying a tag, for entries whose click handler reads the clicked view's tag.
     */
    private View tag(String tag) {
        View view = new View(home);
        view.setTag(tag);
        return view;
    }

    private static Intent next(Activity activity) {
        // Each call consumes one started intent; it returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static LineupTabActivity open(Intent intent) {
        return Robolectric.buildActivity(LineupTabActivity.class, intent).setup().get();
    }

    private static CategoryPagerAdapter tabs(LineupTabActivity activity) {
        return (CategoryPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
    }

    private static List<String> titles(LineupTabActivity activity) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs(activity).getCount(); i++) {
            titles.add(tabs(activity).getTabTitle(i).toString());
        }
        return titles;
    }

    private static String currentTab(LineupTabActivity activity) {
        ShadowLooper.idleMainLooper();
        // Idles first, so a pending tab change is applied before the current item is read.
        return titles(activity).get(((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /** Shows the tab with the tag and gives its list. */
    private static ListView list(LineupTabActivity activity, String tag) {
        int position = tabs(activity).getPositionForTag(tag);
        // Shows the tab and idles before asking for its list, so the fragment's view exists when
        // the ListView is read.
        activity.setCurrentTab(position);
        ShadowLooper.idleMainLooper();
        return ((ListFragment) tabs(activity).getFragment(position)).getListView();
    }

    private static void assertOpens(Intent intent, Class<?> screen, String extra, long value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default of -99 makes a missing extra fail rather than match a real id.
        assertEquals(value, intent.getLongExtra(extra, -99));
    }

    @Test
    public void lineupEntryShowsTheTabsAndTheArtistsAToZ() throws Exception {
        home.onClickLineup(new View(home));
        LineupTabActivity lineup = open(next(home));

        assertEquals(asList("Lineup", "Times", "Stages", "What's Hot", "My Schedule", "Types"), titles(lineup));
        // The fifth tab, My Schedule, is the schedule-sharing fragment.
        assertTrue(tabs(lineup).getItem(4) instanceof ScheduleSharingFragment);
        ListView artists = list(lineup, "LINEUP");
        // A leading "The" is ignored when sorting: "The Lanterns" sorts under L, between "Juniper
        // & Ash" and "Mira Vale".
        assertEquals(asList("Copper Tide", "DJ Solenne", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band"),
                shows(artists, "Copper Tide", "DJ Solenne", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band"));
        click(artists, "Mira Vale");
        assertOpens(next(lineup), ArtistDetailActivity.class, ArtistDetailActivity.EXTRA_ARTIST_ID, 2);
    }

    @Test
    public void noFilterEntryHidesTheSpinnerAndItsTagPicksOneType() throws Exception {
        home.onClickLineupNoFilter(new View(home));
        LineupTabActivity all = open(next(home));
        assertEquals(6, shows(list(all, "LINEUP"), "Copper Tide", "DJ Solenne", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band").size());
        // The no-filter entry has no spinner item in the options menu.
        assertNull(shadowOf(all).getOptionsMenu().findItem(R.id.menu_spinner));

        home.onClickLineupNoFilter(tag("2"));
        // The tag "2" keeps only artists playing event type 2, which is DJ Solenne alone.
        assertEquals(asList("DJ Solenne"), shows(list(open(next(home)), "LINEUP"), "DJ Solenne"));
    }

    @Test
    public void tabEntriesOpenTheirTabAndSwitchTabsInsideTheLineup() throws Exception {
        home.onClickMyScheduleTab(new View(home));
        LineupTabActivity lineup = open(next(home));
        assertEquals("My Schedule", currentTab(lineup));

        // Inside the lineup, these handlers switch the tab on the same activity instead of
        // starting a new one.
        lineup.onClickLineupTab(new View(lineup));
        assertEquals("Lineup", currentTab(lineup));
        lineup.onClickMyScheduleTab(new View(lineup));
        assertEquals("My Schedule", currentTab(lineup));

        home.onClickLineupTab(new View(home));
        assertEquals("Lineup", currentTab(open(next(home))));
        assertEquals("Times", currentTab(open(LineupTabActivity.createIntentForTab(context, TabType.WHEN))));
        assertEquals("Stages", currentTab(open(LineupTabActivity.createIntentForTab(context, TabType.WHERE))));
    }

    @Test
    public void searchIntentShowsTheLineupTabAndOpensTheArtist() throws Exception {
        ActivityController<LineupTabActivity> controller = Robolectric.buildActivity(LineupTabActivity.class,
                LineupTabActivity.createIntentForTab(context, TabType.TYPES)).setup();

        // A text query starts nothing, while a search intent whose data is an artist id switches
        // to Lineup and opens that artist.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Juniper"));
        assertNull(next(controller.get()));
        controller.newIntent(new Intent(Intent.ACTION_SEARCH, Uri.parse("5")));

        assertEquals("Lineup", currentTab(controller.get()));
        assertOpens(next(controller.get()), ArtistDetailActivity.class, ArtistDetailActivity.EXTRA_ARTIST_ID, 5);
    }

    @Test
    public void typesTabOpensTheLineupOfTheTappedType() throws Exception {
        LineupTabActivity lineup = open(LineupTabActivity.createIntent(context));
        ListView types = list(lineup, "TYPES");
        assertEquals(asList("DJ Set", "Live Music"), shows(types, "DJ Set", "Live Music"));

        click(types, "DJ Set");
        Intent intent = next(lineup);
        // Tapping a type passes its id as "lineup_filter_id"; the screen built from that intent
        // takes the type's name as its title.
        assertOpens(intent, EventTypeListActivity.class, "lineup_filter_id", 2);
        Activity djSets = Robolectric.buildActivity(EventTypeListActivity.class, intent).setup().get();
        assertEquals("DJ Set", djSets.getTitle().toString());
        assertEquals(asList("DJ Solenne"), shows((ListView) djSets.findViewById(android.R.id.list), "DJ Solenne"));
    }

    @Test
    public void whatsHotListsTheMostLikedArtistsFirst() throws Exception {
        LineupTabActivity lineup = open(LineupTabActivity.createIntent(context));
        ListView hot = list(lineup, "WHATS_HOT");
        // Artists are ordered by likes, the most liked first.
        assertEquals(asList("The Lanterns", "DJ Solenne", "Mira Vale", "Juniper & Ash", "Copper Tide", "North Harbor Band"),
                shows(hot, "The Lanterns", "DJ Solenne", "Mira Vale", "Juniper & Ash", "Copper Tide", "North Harbor Band"));
        click(hot, "DJ Solenne");
        assertOpens(next(lineup), ArtistDetailActivity.class, ArtistDetailActivity.EXTRA_ARTIST_ID, 6);
    }

    @Test
    public void sponsorsBringThePartnersTabAndTheLineupBanner() throws Exception {
        // Adding a sponsor adds a Partners tab at the end and a banner above the lineup list.
        add("{\"Sponsors\":[{\"SponsorId\":7,\"SponsorName\":\"Acme Cola\",\"SponsorOrder\":1,\"SponsorUrl\":\"http://acme.example/\"}]}");
        LineupTabActivity lineup = open(LineupTabActivity.createIntent(context));
        assertEquals("Partners", titles(lineup).get(titles(lineup).size() - 1));

        ListView artists = list(lineup, "LINEUP");
        shows(artists, "Copper Tide", "DJ Solenne", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band");
        assertEquals(1, artists.getHeaderViewsCount());
        // With one header, adapter position 0 is the banner, whose tap opens the sponsor's URL.
        artists.getAdapter().getView(0, null, artists).findViewById(R.id.sponsor_banner).performClick();
        assertEquals("http://acme.example/", next(lineup).getStringExtra("webview_url"));

        ListView partners = list(lineup, "PARTNERS");
        assertEquals(asList("Acme Cola"), shows(partners, "Acme Cola"));
        click(partners, "Acme Cola");
        Intent web = next(lineup);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://acme.example/", web.getStringExtra("webview_url"));
    }

    @Test
    public void aTabLeftOutLeavesTheLaterTabsInPlace() throws Exception {
        // "exclude_my_schedule" drops that tab, so Types moves up to fifth place.
        Intent intent = LineupTabActivity.createIntent(context).putExtra("exclude_my_schedule", true);
        LineupTabActivity lineup = open(intent);

        assertEquals(asList("Lineup", "Times", "Stages", "What's Hot", "Types"), titles(lineup));

        add("{\"Sponsors\":[{\"SponsorId\":7,\"SponsorName\":\"Acme Cola\",\"SponsorOrder\":1}]}");
        // With a sponsor added, Partners follows Types; the Types entry still lands on Types.
        assertEquals("Types", currentTab(open(LineupTabActivity.createIntentForTab(context, TabType.TYPES).putExtra("exclude_my_schedule", true))));
    }
}
