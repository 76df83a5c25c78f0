/*
 * Tests schedule sharing with friends, combining a stub sharing server with the Facebook token,
 * profile and friend list set up for each test. The schedules helper posts friends' schedules to
 * the server and reads back what the app shared. The tab screen first shows my schedule with a
 * count of friends per event, then switches through its spinner to a friends list whose rows open
 * each friend's events. loadedList waits inside the spinner content view, which exists only once
 * the tab is built. tearDown clears the static Facebook state and stops the server so that it does
 * not carry into the next test.
 */
package com.bridania.master.lineup.schedule.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.grid.GridViewFragment;
import com.bridania.master.lineup.LineupTabActivity;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.userdata.ScheduleEntry;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleSharingFragmentTest {

    private Context context;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
        server = TestApp.server(context);
    }

    @After
    public void tearDown() {
        // The token, profile and friend list are static, so they are reset here to keep one test's
        // sign-in out of the next.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        GraphRequest.setMyFriends(new JSONArray());
        server.stop();
    }

    /**
     * Sends an HTTP request to the stub server's sharing endpoint for schedules, writes the body
     * as UTF-8 when one is given, and returns the response text.
     */
    private String schedules(String method, String query, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/Fest.svc/sharing/schedules/1" + query).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        return StubServer.read(connection.getInputStream());
    }

    /** The list shown in the schedule tab's content once it has loaded, and not the old one. */
    private static ListView loadedList(Activity activity, ListAdapter old) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            View content = activity.findViewById(R.id.social_spinner_content);
            // Before the schedule tab is built, the content view is missing, and that attempt
            // simply counts as not loaded.
            ListView list = content == null ? null : (ListView) content.findViewById(android.R.id.list);
            if (list != null && list.getAdapter() != null && list.getAdapter() != old
                    && content.findViewById(R.id.lineup_bar).getVisibility() == View.GONE) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the list did not load");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Activity openMySchedule() {
        return Robolectric.buildActivity(LineupTabActivity.class,
                LineupTabActivity.createIntentForTab(context, AppSettings.TabType.MY_SCHEDULE)).setup().get();
    }

    @Test
    public void friendsSchedulesShowBesideMineAndEachFriendOpensTheirs() throws Exception {
        // Signs in as me, with friends ana and ben, then posts their schedules to the server: ana
        // has 101 and 104, ben has 102.
        AccessToken.setCurrentAccessToken(new AccessToken("token"));
        Profile.setCurrentProfile(new Profile("me"));
        GraphRequest.setMyFriends(new JSONArray("[{\"id\":\"ana\",\"name\":\"Ana\"},{\"id\":\"ben\",\"name\":\"Ben\"}]"));
        schedules("POST", "", "{\"FacebookId\":\"ana\",\"EventIds\":[101,104]}");
        schedules("POST", "", "{\"FacebookId\":\"ben\",\"EventIds\":[102]}");
        new ScheduleEntry(101).setScheduled(true);

        Activity activity = openMySchedule();
        ListView mine = loadedList(activity, null);
        // Row 0 is a day header, so row 1 is event 101; its friends count is 1 because only ana
        // also has 101.
        View row = mine.getAdapter().getView(1, null, mine);
        assertEquals("The Lanterns", text(row, R.id.my_schedule_item_name));
        assertEquals("1", text(row, R.id.my_schedule_friends_txt));
        // Asking for me and carl returns only my entry with event 101, which shows the app
        // uploaded my schedule, while carl, who never posted, is left out.
        assertEquals("[{\"FacebookId\":\"me\",\"EventIds\":[101]}]", schedules("GET", "?FacebookIds=me,carl", null));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_gridview));
        assertEquals(10, shadowOf(activity).getNextStartedActivity().getIntExtra(GridViewFragment.EXTRA_GRID_MODE, -1));

        Spinner spinner = (Spinner) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_spinner).getActionView();
        assertEquals("Friends", spinner.getAdapter().getItem(1));
        // Selects spinner position 1 (Friends) by calling the listener directly, then waits for an
        // adapter other than my schedule's.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        ListView friends = loadedList(activity, mine.getAdapter());
        assertEquals(2, friends.getAdapter().getCount());
        View ana = friends.getAdapter().getView(0, null, friends);
        assertEquals("Ana", text(ana, R.id.my_schedule_friend_name));
        // Ana's row counts her two posted events, and Ben's shows one, in the singular form.
        assertEquals("2 events scheduled", text(ana, R.id.my_schedule_friend_events));
        assertEquals("1 event scheduled", text(friends.getAdapter().getView(1, null, friends), R.id.my_schedule_friend_events));

        shadowOf(friends).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Activity friend = Robolectric.buildActivity(MyScheduleSharingFriendActivity.class, opened).setup().get();
        ListView events = (ListView) friend.findViewById(R.id.my_schedule_share_friend_events_list);
        // The friend's event list fills in asynchronously, so this polls up to 100 times at 50 ms
        // for its adapter.
        for (int i = 0; i < 100 && events.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The list's first row holds the friend's name, so the loop starts at row 1, and it skips
        // plain TextView rows, which are day headers.
        assertEquals("Ana", text(events, R.id.my_schedule_me_name));
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i < events.getAdapter().getCount(); i++) {
            View event = events.getAdapter().getView(i, null, events);
            if (!(event instanceof TextView)) {
                shown.append(text(event, R.id.event_list_item_name)).append(';');
            }
        }
        assertEquals("The Lanterns;North Harbor Band;", shown.toString());
    }

    @Test
    public void signedOutNothingIsSharedAndNoFriendShows() throws Exception {
        new ScheduleEntry(101).setScheduled(true);
        Activity activity = openMySchedule();
        ListView mine = loadedList(activity, null);
        // Signed out, no friend counts are shown for my event, and the server holds nothing for
        // me, so nothing was uploaded.
        assertEquals("0", text(mine.getAdapter().getView(1, null, mine), R.id.my_schedule_friends_txt));
        assertEquals("[]", schedules("GET", "?FacebookIds=me", null));

        Spinner spinner = (Spinner) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_spinner).getActionView();
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        ListView friends = loadedList(activity, mine.getAdapter());
        assertEquals(0, friends.getAdapter().getCount());
        // Switching to Friends gives an empty list, and the empty note inside the spinner content
        // becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.social_spinner_content).findViewById(R.id.empty_layout).getVisibility());
    }
}
