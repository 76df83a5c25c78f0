/*
 * Checks the schedule grid: stage names down the side, event cells placed by start time and stage
 * row, and day switching. open builds GridViewActivity from a createIntent filter id, then settle
 * gives background loading a fixed time to finish. Helpers read the current fragment's side, grid
 * and time views. Data comes from the installed bundle; some tests edit the app or user database
 * before opening, and the change is seen because nothing is loaded until open.
 */
package com.bridania.master.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.settings.ActiveAppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The schedule grid: stages by time for the day chosen in its spinner. */
@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
    }

    /**
     * Waits a fixed 15 rounds of idle plus 20 ms, about 300 ms, rather than polling for a
     * condition.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private GridViewActivity open(Intent intent) throws Exception {
        GridViewActivity activity = Robolectric.buildActivity(GridViewActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Descends only through first children. It returns null for an empty group or for a first leaf
     * that is not a TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? firstText(((ViewGroup) view).getChildAt(0)) : null;
    }

    private static ViewGroup part(GridViewActivity activity, int id) {
        // findViewById returns null when the fragment shows no such part, as it does for a day
        // with nothing scheduled.
        return (ViewGroup) activity.currentFragment.getView().findViewById(id);
    }

    /** Each event cell of the shown day: "name start-time @left,top". */
    private static List<String> cells(GridViewActivity activity) {
        List<String> cells = new ArrayList<String>();
        ViewGroup grid = part(activity, R.id.relativeLayoutGrid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Only tagged children count as event cells; untagged children of the grid are
            // skipped.
            if (cell.getTag() != null) {
                RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) cell.getLayoutParams();
                // Position comes from the cell's margins. The asserted values imply 180 px per
                // hour from 9 AM (11:00 AM gives 360, 3:00 PM gives 1080, 9:30 AM gives 90) and
                // stage rows whose tops are 4, 72 and 140.
                cells.add(((TextView) cell.findViewById(R.id.grid_view_item_name)).getText() + " "
                        + ((TextView) cell.findViewById(R.id.grid_view_item_start_time)).getText() + " @" + at.leftMargin + "," + at.topMargin);
            }
        }
        return cells;
    }

    @Test
    public void theLineupGridShowsStagesByTimeForTheChosenDayAndOpensWhatIsTapped() throws Exception {
        // The day spinner opens on Friday for this filter.
        GridViewActivity activity = open(GridViewActivity.createIntent(context, -3L));

        assertEquals("Friday", ((ScheduleDay) activity.daySpinner.getSelectedItem()).name);
        ViewGroup stages = part(activity, R.id.sideLayout);
        assertEquals(Arrays.asList("Main Stage", "Garden Stage", "Night Tent"),
                Arrays.asList(firstText(stages.getChildAt(0)), firstText(stages.getChildAt(1)), firstText(stages.getChildAt(2))));
        assertEquals(Arrays.asList("The Lanterns 9:00 AM @0,4", "Mira Vale 11:00 AM @360,72", "Copper Tide 3:00 PM @1080,140"), cells(activity));
        // The first label of the time header carries a leading space.
        assertEquals(" 9 AM", ((TextView) ((ViewGroup) part(activity, R.id.relativeLayoutTime).getChildAt(0)).getChildAt(1)).getText());

        activity.daySpinner.setSelection(1);
        // Changing the spinner rebuilds the fragment, so settle is needed before reading the cells
        // again.
        settle();
        assertEquals(Arrays.asList("North Harbor Band 9:00 AM @0,4", "Juniper & Ash 1:00 PM @720,72", "DJ Solenne 5:00 PM @1440,140"), cells(activity));

        part(activity, R.id.relativeLayoutGrid).getChildAt(1).performClick();
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bridania.master.lineup.artist.ArtistDetailActivity", artist.getComponent().getClassName());
        assertEquals(5L, artist.getLongExtra("ArtistId", -1));
        // Tapping the cell passes both the artist id and the event id to the artist screen.
        assertEquals(105L, artist.getLongExtra("EventId", -1));

        part(activity, R.id.sideLayout).getChildAt(2).performClick();
        Intent stage = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bridania.master.lineup.stage.StageActivity", stage.getComponent().getClassName());
        // The side row at index 2, Night Tent, opens the stage screen for stage 3.
        assertEquals(3L, stage.getLongExtra("StageId", -1));
    }

    @Test
    public void thePersonalGridShowsOnlyTheScheduledEvents() throws Exception {
        // Marks event 102 as scheduled in the user database, so the personal grid has exactly one
        // event.
        DatabaseProvider.getUserDatabase().execSql("INSERT INTO ScheduledEvents(EventId, IsScheduled, IsDirty) VALUES (102, 1, 1)");

        GridViewActivity activity = open(GridViewActivity.createIntent(context, GridViewFragment.PERSONAL_LINE_UP));
        assertEquals(Arrays.asList("Mira Vale 11:00 AM @0,4"), cells(activity));
        // Only the stage with a scheduled event gets a row; its single cell sits at the origin.
        assertEquals("Garden Stage", firstText(part(activity, R.id.sideLayout)));

        activity.daySpinner.setSelection(1);
        settle();
        // On a day with no scheduled event there is no grid, and a message is shown instead.
        assertNull(part(activity, R.id.relativeLayoutGrid));
        assertEquals("Nothing in your schedule on this day yet.", firstText(activity.currentFragment.getView()));
    }

    @Test
    public void withNoDaysTheGridSaysNothingIsHereYet() throws Exception {
        GridViewActivity activity = open(GridViewActivity.createIntent(context, 99L));

        // When no day matches the filter, no spinner exists and a fragment tagged "nothing_here"
        // shows the empty text.
        assertNull(activity.daySpinner);
        assertEquals(context.getString(R.string.nothing_here_yet),
                firstText(activity.getSupportFragmentManager().findFragmentByTag("nothing_here").getView()));
    }

    @Test
    public void eventsAtTheSameTimeOnOtherStagesShareTheColumnInTheirOwnRows() throws Exception {
        // Adds a 9:30 AM Friday event on stage 3. It lands in that stage's row at top 140, left
        // 90, next to Copper Tide, and cells reports it before Copper Tide.
        DatabaseProvider.getAppDatabase().execSql("INSERT INTO Events(EventId, EventTypeId, StageId, ArtistId, EventTitle, StartTime, EndTime)"
                + " VALUES (107, 2, 3, 6, 'DJ Solenne', 1783693800, 1783699200)");

        GridViewActivity activity = open(GridViewActivity.createIntent(context, -3L));

        assertEquals(Arrays.asList("The Lanterns 9:00 AM @0,4", "Mira Vale 11:00 AM @360,72", "DJ Solenne 9:30 AM @90,140",
                "Copper Tide 3:00 PM @1080,140"), cells(activity));
    }

    @Test
    public void eachStageIsNamedBesideItsOwnRowWhenTheStageOrderDiffersFromTheTimes() throws Exception {
        // Moves stage 3 first in stage order and adds an event with no stage; the side column must
        // still follow the rows in the order shown.
        DatabaseProvider.getAppDatabase().execSql("UPDATE Stages SET StageOrder=0 WHERE StageId=3");
        DatabaseProvider.getAppDatabase().execSql("INSERT INTO Events(EventId, EventTypeId, ArtistId, EventTitle, StartTime, EndTime)"
                + " VALUES (107, 2, 6, 'DJ Solenne', 1783702800, 1783706400)");

        GridViewActivity activity = open(GridViewActivity.createIntent(context, -3L));

        assertEquals("The Lanterns 9:00 AM @0,4", cells(activity).get(0));
        ViewGroup stages = part(activity, R.id.sideLayout);
        assertEquals(Arrays.asList("Main Stage", "Garden Stage", "Night Tent"),
                Arrays.asList(firstText(stages.getChildAt(0)), firstText(stages.getChildAt(1)), firstText(stages.getChildAt(2))));
    }

    @Test
    public void aFilteredGridOpensOnItsOwnDayWhateverDayWasChosenElsewhere() throws Exception {
        // A day position chosen elsewhere is stored in the app settings before the grid opens.
        ActiveAppSettings.getInstance().setSelectedDayPosition(1);

        GridViewActivity activity = open(GridViewActivity.createIntent(context, 2L));

        // This filter yields one day, so the grid opens on it regardless of the stored position,
        // with its only event at the origin.
        assertEquals(1, activity.daySpinner.getCount());
        assertEquals(Arrays.asList("DJ Solenne 5:00 PM @0,4"), cells(activity));
    }
}
