/*
 * Tests the personal schedule screen. Events are scheduled through ScheduleEntry before the screen
 * opens, and its rows are read back as one string. Loading is asynchronous, so loadedList polls
 * until the progress bar is gone and a new adapter is in place. Passing the old adapter lets a
 * test wait for a reload after resume, rather than accepting the list already on screen.
 */
package com.bridania.master.lineup.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.lineup.LineupTabActivity;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.userdata.ScheduleEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
    }

    /** The list once the schedule has loaded: the progress bar is gone and the adapter not old. */
    static ListView loadedList(Activity activity, ListAdapter old) throws InterruptedException {
        // Tries up to 100 times with 50 ms sleeps, idling the looper each time; identity
        // comparison with old detects a reload even when the new data is the same.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            View bar = activity.findViewById(R.id.lineup_bar);
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            if (bar != null && bar.getVisibility() == View.GONE && list.getAdapter() != old) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the schedule did not load");
    }

    /** What each row shows: a day header's text, or an event row's name. */
    static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Day header rows have no name view and are bare TextViews, so their text is wrapped
            // in brackets; every row ends with a semicolon.
            View row = adapter.getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.my_schedule_item_name);
            shown.append(name != null ? name.getText() : "[" + ((TextView) row).getText() + "]").append(';');
        }
        return shown.toString();
    }

    @Test
    public void theScheduleShowsItsEventsByDayAndLosesOneTakenOff() throws Exception {
        // Schedules 104 before 101, yet the list shows 101 first, so rows are ordered by event day
        // and not by the order they were added.
        new ScheduleEntry(104).setScheduled(true);
        new ScheduleEntry(101).setScheduled(true);
        ActivityController<MyScheduleActivity> controller = Robolectric.buildActivity(MyScheduleActivity.class,
                MyScheduleActivity.createIntent(context)).setup();
        ListView list = loadedList(controller.get(), null);
        assertEquals("[Friday, July 10];The Lanterns;[Saturday, July 11];North Harbor Band;", rows(list));

        // Row 0 is a day header, so row 1 is The Lanterns' event; tapping it starts the artist
        // screen.
        shadowOf(list).performItemClick(1);
        Intent artist = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), artist.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(ArtistDetailActivity.class, artist).setup().get();
        // Toggling on the artist screen takes the already scheduled event off the schedule.
        assertTrue(profile.findViewById(R.id.artist_event_schedule_toggle).performClick());

        // Pausing and resuming makes the schedule reload; the old adapter is passed so the wait
        // ends only once the new list has replaced it.
        controller.pause().resume();
        list = loadedList(controller.get(), list.getAdapter());
        assertEquals("[Saturday, July 11];North Harbor Band;", rows(list));
    }

    @Test
    public void anEmptyScheduleSaysNothingIsHereAndLeadsToTheLineup() throws Exception {
        Activity activity = Robolectric.buildActivity(MyScheduleActivity.class, MyScheduleActivity.createIntent(context)).setup().get();
        ListView list = loadedList(activity, null);
        assertEquals(0, list.getAdapter().getCount());
        View empty = activity.findViewById(R.id.empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The empty note is clickable, and it starts the lineup tab screen.
        assertTrue(empty.performClick());
        assertEquals(LineupTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
