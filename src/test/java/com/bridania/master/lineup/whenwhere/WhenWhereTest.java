/*
 * Tests the lineup's Times tab (WhenFragment) and Stages tab (WhereFragment) by opening
 * LineupTabActivity, switching its pager to the tab with a given tag and reading that tab's list.
 * settle pumps the main looper for a fixed time so loads and filters finish, and rows flattens
 * every adapter row to its first text by a depth-first search. The tests cover the day spinner,
 * the jump to the current day under a shifted clock, search that waits for typing to pause, a
 * filtered lineup, and a tap on a stage. The selected day position in ActiveAppSettings is shared
 * state: one test sets it before opening and another checks that the spinner writes it.
 */
package com.bridania.master.lineup.whenwhere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.grid.GridViewActivity;
import com.bridania.master.grid.GridViewFragment;
import com.bridania.master.lineup.LineupTabActivity;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.settings.ActiveAppSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The Times tab of the lineup (WhenFragment) and the Stages tab (WhereFragment). */
@RunWith(RobolectricTestRunner.class)
public class WhenWhereTest {

    /**
     * The expected Times rows for the second day. Only the first event is preceded by a day title;
     * each later event gives a time row and a name row.
     */
    private static final List<String> SATURDAY = Arrays.asList("9:00 AM", "Saturday, July 11", "North Harbor Band",
            "1:00 PM", "Juniper & Ash", "5:00 PM", "DJ Solenne");

    private Context context;
    /**
     * Set by openTab and used afterwards by the tests for the options menu and the search view.
     */
    private LineupTabActivity activity;
    private BaseWhenWhereFragment tab;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
    }

    static void settle() throws Exception {
        // Unlike a poll, this always runs all 30 rounds of idling and 50 ms sleeps, about 1.5
        // seconds, and idling runs only the looper tasks already due.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Opens the lineup as the menu does and shows the tab with this tag; returns its list. */
    private ListView openTab(Intent intent, String tag) throws Exception {
        activity = Robolectric.buildActivity(LineupTabActivity.class, intent).setup().get();
        CategoryPagerAdapter tabs = (CategoryPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        // The pager position comes from the tag, so the tests do not depend on the tab order.
        activity.setCurrentTab(tabs.getPositionForTag(tag));
        settle();
        // The fragment is fetched after settling; the cast fails if the tagged tab is not a
        // BaseWhenWhereFragment.
        tab = (BaseWhenWhereFragment) tabs.getFragment(tabs.getPositionForTag(tag));
        return tab.getListView();
    }

    /** The first text of each row the list shows. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with a null convertView, so rows beyond the visible
            // area are included too.
            rows.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Depth-first, in child order: a row whose first child is its time TextView yields the
        // time. A view that holds no TextView yields null, and the search goes on to its next
        // sibling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void timesListsTheFirstDaysEventsByTimeAndTheGridMenuOpensTheGrid() throws Exception {
        ListView list = openTab(LineupTabActivity.createIntent(context), "WHEN");

        // Without a chosen day, Times opens on the first festival day, with its events in time
        // order.
        assertEquals(Arrays.asList("9:00 AM", "Friday, July 10", "The Lanterns", "11:00 AM", "Mira Vale", "3:00 PM", "Copper Tide"), rows(list));

        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.menu_gridview, 0);
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridViewActivity.class.getName(), grid.getComponent().getClassName());
        // The grid menu item must start GridViewActivity in LINE_UP_MODE.
        assertEquals(GridViewFragment.LINE_UP_MODE, grid.getIntExtra(GridViewFragment.EXTRA_GRID_MODE, -1));
    }

    @Test
    public void pickingADayReloadsTheListWithOnlyThatDaysEvents() throws Exception {
        ListView list = openTab(LineupTabActivity.createIntent(context), "WHEN");
        Spinner days = (Spinner) shadowOf(activity).getOptionsMenu().findItem(R.id.when_spinner).getActionView();
        assertEquals("Saturday", firstText(days.getAdapter().getView(1, null, days)));

        days.setSelection(1);
        settle();
        assertEquals(SATURDAY, rows(list));
        // The chosen position is stored in ActiveAppSettings, not only in the spinner.
        assertEquals(1, ActiveAppSettings.getInstance().getSelectedDayPosition());
    }

    @Test
    @Config(instrumentedPackages = "com.bridania.master.util.TimeUtils") // its System.currentTimeMillis reads the test's clock
    public void timesJumpsToTodayWhenTheClockIsInsideTheFestival() throws Exception {
        // beginTime is in seconds, since it is multiplied by 1000 to give milliseconds.
        ScheduleDay saturday = ScheduleDay.getDaysWithEvents().get(1);
        // Advances the shadow clock by the gap between now and two hours after Saturday begins. If
        // beginTime were B, the clock would end at (B + 7200) × 1000 ms, which puts the current
        // time inside the festival.
        ShadowSystemClock.advanceBy(Duration.ofMillis((saturday.beginTime + 2 * 3600) * 1000 - SystemClock.uptimeMillis()));

        assertEquals(SATURDAY, rows(openTab(LineupTabActivity.createIntent(context), "WHEN")));
    }

    @Test
    public void searchWaitsForTypingToPauseAndMatchesNamesInAnyCase() throws Exception {
        ListView list = openTab(LineupTabActivity.createIntent(context), "WHEN");
        SearchView search = (SearchView) tab.getView().findViewById(R.id.search_view);

        // Two queries arrive in quick succession, and after settling the list still matches "lan",
        // found in "The Lanterns". The later "TIDE" query has not yet been applied.
        search.setQuery("lan", false);
        search.setQuery("TIDE", false);
        settle();
        assertEquals(Arrays.asList("9:00 AM", "Friday, July 10", "The Lanterns"), rows(list));

        // The 800 ms pause passes both in wall time and on the looper's clock. Only after it does
        // "TIDE" match "Copper Tide", despite the case difference.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        settle();
        assertEquals(Arrays.asList("3:00 PM", "Friday, July 10", "Copper Tide"), rows(list));
    }

    @Test
    public void aFilteredLineupShowsItsOwnDaysWhateverDayWasChosenElsewhere() throws Exception {
        // A day position stored beforehand must not be applied to a lineup whose spinner has fewer
        // days.
        ActiveAppSettings.getInstance().setSelectedDayPosition(1);

        ListView list = openTab(LineupTabActivity.createIntentForFilter(context, 2), "WHEN");

        assertEquals(Arrays.asList("5:00 PM", "Saturday, July 11", "DJ Solenne"), rows(list));
        Spinner days = (Spinner) shadowOf(activity).getOptionsMenu().findItem(R.id.when_spinner).getActionView();
        // Filter 2 has events on a single day, so the spinner has one entry and stays at position
        // 0.
        assertEquals(1, days.getCount());
        assertEquals(0, days.getSelectedItemPosition());
    }

    @Test
    public void stagesListsTheStagesSearchesThemByNameAndATapOpensTheStage() throws Exception {
        ListView list = openTab(LineupTabActivity.createIntent(context), "WHERE");
        assertEquals(Arrays.asList("Main Stage", "Garden Stage", "Night Tent"), rows(list));

        ((SearchView) tab.getView().findViewById(R.id.search_view)).setQuery("GARDEN", false);
        settle();
        assertEquals(Arrays.asList("Garden Stage"), rows(list));

        // The click goes to a freshly built row view, so the listener must be set on the row
        // itself. It must open StageActivity with StageId 2.
        list.getAdapter().getView(0, null, list).performClick();
        Intent stage = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bridania.master.lineup.stage.StageActivity", stage.getComponent().getClassName());
        assertEquals(2L, stage.getLongExtra("StageId", -1));
    }
}
