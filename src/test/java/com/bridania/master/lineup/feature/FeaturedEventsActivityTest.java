/*
 * Tests the Featured entry from the home screen. It follows the recorded intent into the featured
 * events list, checks the list's order, and checks where its two kinds of taps lead. The steps
 * build on each other: the landing screen produces the intent, and that intent is used to build
 * the featured activity, so its extras reach the screen.
 */
package com.bridania.master.lineup.feature;

import static com.bridania.master.lineup.LineupLists.click;
import static com.bridania.master.lineup.LineupLists.shows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridania.master.AppResources;
import com.bridania.master.LandingActivity;
import com.bridania.master.TestApp;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturedEventsActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // The artist names, the artist id 6 and the ticket URL asserted below rely on the data
        // these calls install.
        context = TestApp.fresh();
        TestApp.installBundle(context);
    }

    @Test
    public void featuredEntryListsTheFeaturedEventsInOrderAndOpensTheirArtistsAndTickets() throws Exception {
        LandingActivity home = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Finds the home entry labelled Featured inside the content frame and taps it; Robolectric
        // records the started intent instead of launching it.
        TestApp.entry(home.findViewById(AppResources.IdRes.content_frame), "Featured").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FeaturedEventsActivity.class.getName(), intent.getComponent().getClassName());
        FeaturedEventsActivity featured = Robolectric.buildActivity(FeaturedEventsActivity.class, intent).setup().get();

        ListView list = (ListView) featured.findViewById(AppResources.IdRes.featured_events_activity_list_view);
        // The helper returns the names the list shows, in order, so the assertion checks both the
        // content and the ordering.
        assertEquals(asList("Mira Vale", "DJ Solenne"), shows(list, "Mira Vale", "DJ Solenne"));
        click(list, "DJ Solenne");
        // Tapping DJ Solenne starts the artist screen with that artist's id, 6, in the
        // EXTRA_ARTIST_ID extra; -1 is only the default if the extra is missing.
        assertEquals(6, shadowOf(featured).getNextStartedActivity().getLongExtra(ArtistDetailActivity.EXTRA_ARTIST_ID, -1));

        // The tickets control is taken to be the last child of the list's parent, so this step
        // depends on the layout keeping it in that position.
        ViewGroup screen = (ViewGroup) list.getParent();
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        Intent tickets = shadowOf(featured).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), tickets.getComponent().getClassName());
        // The tickets page opens in WebActivity, and the URL passed under the webview_url extra is
        // the AP_TICKETS_URL string resource.
        assertEquals(context.getString(com.bridania.master.R.string.AP_TICKETS_URL), tickets.getStringExtra("webview_url"));
    }
}
