/*
 * Robolectric tests for FestTabActivity, which builds its tabbed pages from a JSON asset, and for
 * TabConfigParser, which reads that JSON. The API base URL is set to TestApp.closedUrl() before
 * the bundle is installed, so the screens are checked against what the bundle and assets hold. The
 * main test walks one activity through its tabs in turn: page titles, a FAQ list limited by a tab
 * argument, the artist sort spinner, and the empty schedule's link back to the first tab. The
 * other two tests cover an unreadable asset and incomplete JSON.
 */
package com.bridania.master.festtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.lineup.LineupLists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FestTabActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
    }

    @Test
    public void theFestivalEntryShowsTheTabsItsAssetNames() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // The landing screen's entry for the festival tabs is found by the asset path used as its
        // view tag, and its click starts FestTabActivity.
        landing.findViewById(R.id.content_frame).findViewWithTag("tabs/festival_tabs.json").performClick();
        FestTabActivity tabs = Robolectric.buildActivity(FestTabActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        // Idling runs the work the activity posted during setup before its pager is read.
        ShadowLooper.idleMainLooper();

        assertEquals("Festival", tabs.getTitle().toString());
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        CategoryPagerAdapter adapter = (CategoryPagerAdapter) pager.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        // Titles follow the asset's order in upper case, and the first tab is current when the
        // screen opens.
        assertEquals(Arrays.asList("LINEUP", "MY SCHEDULE", "STAGES", "ON SITE", "ARTISTS"), titles);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_strip).getVisibility());
        assertEquals(0, pager.getCurrentItem());

        // The ON SITE tab's argument limits its FAQs to category 2.
        tabs.setCurrentTab(3);
        ShadowLooper.idleMainLooper();
        // The fourth page is a ListFragment whose adapter gives a header row, On site, then the
        // questions of category 2; each row view is built from the adapter with no recycled view.
        ListView list = ((ListFragment) adapter.getFragment(3)).getListView();
        ListAdapter faqs = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < faqs.getCount(); i++) {
            rows.add(((TextView) faqs.getView(i, null, list)).getText().toString());
        }
        assertEquals(Arrays.asList("On site", "Is there drinking water?", "Where is first aid?"), rows);

        // ARTISTS sorts the lineup by event type (its spinner on 'Type'): its live-music artists by
        // name, then its DJs; 'Name' sorts it by name.
        tabs.setCurrentTab(4);
        // The type order is already in place before the options menu exists; idling builds the
        // menu, whose spinner starts on Type and must leave the order unchanged.
        String[] byType = {"Copper Tide", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band", "DJ Solenne"};
        ListView artists = ((ListFragment) adapter.getFragment(4)).getListView();
        assertEquals(Arrays.asList(byType), LineupLists.shows(artists, byType));
        ShadowLooper.idleMainLooper();
        Spinner sort = (Spinner) shadowOf(tabs).getOptionsMenu().findItem(R.id.menu_spinner).getActionView();
        assertEquals("Type", sort.getSelectedItem());
        assertEquals(Arrays.asList(byType), LineupLists.shows(artists, byType));
        // Position 1 of the spinner sorts by name; the expected list puts The Lanterns between
        // Juniper & Ash and Mira Vale.
        sort.setSelection(1);
        String[] byName = {"Copper Tide", "DJ Solenne", "Juniper & Ash", "The Lanterns", "Mira Vale", "North Harbor Band"};
        assertEquals(Arrays.asList(byName), LineupLists.shows(artists, byName));

        // With nothing scheduled, a tap on MY SCHEDULE's note goes to the LINEUP tab.
        tabs.setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        adapter.getFragment(1).getView().findViewById(R.id.empty_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void anAssetThatCannotBeReadOpensWithNoTabs() throws Exception {
        // The intent is built directly, naming an asset that does not exist; the screen still
        // opens, with an adapter of zero pages.
        FestTabActivity tabs = Robolectric.buildActivity(FestTabActivity.class,
                new Intent(context, FestTabActivity.class).putExtra("file_name", "tabs/missing.json")).setup().get();

        assertEquals(0, ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void theParserReadsEveryFieldAsTextAndKeepsNoTabsWhenOneIsIncomplete() throws Exception {
        // default_tab given as the string "1" still parses to 1, and an arg value given as the
        // number 3 comes back as the text "3", so every arg value is held as text.
        TabConfig config = TabConfigParser.parse("{\"title\":\"T\",\"default_tab\":\"1\",\"tabs\":["
                + "{\"name\":\"A\",\"fragment\":\"x.A\",\"args\":[{\"type\":\"long_array\",\"key\":\"ids\",\"value\":\"1,2\"},"
                + "{\"type\":\"int\",\"key\":\"n\",\"value\":3}]}]}");
        assertEquals("T", config.title);
        assertEquals(1, config.defaultTab);
        TabSpec tab = config.tabs.get(0);
        assertEquals("A", tab.name);
        assertEquals("x.A", tab.className);
        assertEquals("long_array", tab.args.get(0).type);
        assertEquals("1,2", tab.args.get(0).value);
        assertEquals("3", tab.args.get(1).value);

        // The second tab has no args key; the parser keeps the title and the default tab (2, given
        // as a number) but sets tabs to null instead of keeping the first tab.
        TabConfig broken = TabConfigParser.parse("{\"title\":\"T\",\"default_tab\":2,\"tabs\":["
                + "{\"name\":\"A\",\"fragment\":\"x.A\",\"args\":[]},{\"name\":\"B\",\"fragment\":\"x.B\"}]}");
        assertEquals("T", broken.title);
        assertEquals(2, broken.defaultTab);
        assertNull(broken.tabs);
    }
}
