/*
 * Tests the vendor detail screen against the bundled data and a StubServer. The areas covered are
 * the menu items and "My Menu", reviews of the vendor and of its menu items with and without the
 * server, the about section and favourites, the toolbar's map item, and sharing by email. The
 * screen does its fetching on AsyncTask's thread pool, so open() builds the activity from
 * POIDetailActivity.createIntent and then calls settle(), which waits for that pool to go quiet
 * and then idles the main looper. Review dialogs are filled in through the latest shown dialog.
 * Offline tests point the API base URL at TestApp.closedUrl() while the server keeps running until
 * tearDown.
 */
package com.bridania.master.retail.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toolbar;

import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.model.EventQuery;
import com.bridania.master.retail.ConfigurableRetailTabActivity;
import com.bridania.master.saves.MenuItemSave;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class POIDetailActivityTest {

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
        server.stop();
    }

    /** Waits for the app's background tasks (the AsyncTask pool) and then their main-thread ends. */
    static void settle() throws InterruptedException {
        // A task handed to a new pool thread is not counted as active at once: wait for quiet.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Runs at most 400 rounds of 25 ms, about 10 seconds. quiet counts consecutive rounds with
        // no active thread and an empty queue and falls back to 0 on any activity, so the loop
        // ends after three quiet rounds in a row or at the cap, without failing.
        for (int quiet = 0, i = 0; quiet < 3 && i < 400; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
        }
        // One last idle runs the main-thread work that the final task posted.
        ShadowLooper.idleMainLooper();
    }

    /** The detail screen as a list row opens it, once its reviews are fetched. */
    private POIDetailActivity open(long poiId) throws Exception {
        POIDetailActivity activity = Robolectric.buildActivity(POIDetailActivity.class,
                POIDetailActivity.createIntent(context, poiId)).setup().get();
        settle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rates and submits in the review dialog that the click opened. */
    private static void review(int stars, String title, String text) {
        // The dialog must already be showing, which is why callers idle the main looper after the
        // click that opens it.
        View view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RatingBar) view.findViewById(R.id.review_rating)).setRating(stars);
        ((EditText) view.findViewById(R.id.review_title)).setText(title);
        ((EditText) view.findViewById(R.id.review_text)).setText(text);
        // Submitting may start background work, so callers settle before they reopen the screen.
        view.findViewById(R.id.review_submit).performClick();
    }

    @Test
    public void theMenuShowsTheItemsAndAddToMyMenuIsKept() throws Exception {
        POIDetailActivity activity = open(201);
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.profile_menu_container);
        // For POI 201 the first menu row is Bean taco at $4.50 and the third is Lemonade.
        assertEquals("Bean taco", text(menu.getChildAt(0), R.id.menu_item_name));
        assertEquals("$4.50", text(menu.getChildAt(0), R.id.menu_item_price));
        assertEquals("Lemonade", text(menu.getChildAt(2), R.id.menu_item_name));

        // performClick returns true only when the view has a click listener.
        assertTrue(activity.findViewById(R.id.poi_detail_add_to_menu).performClick());

        assertEquals("Remove from my menu", text(activity.getWindow().getDecorView(), R.id.poi_detail_add_to_menu_txt));
        // The saved menu ids are POI ids, so the list is exactly [201].
        assertEquals(Arrays.asList(201L), MenuItemSave.getUserMenuIds(DatabaseProvider.getUserDatabase()));
        ConfigurableRetailTabActivity retail = Robolectric.buildActivity(ConfigurableRetailTabActivity.class,
                ConfigurableRetailTabActivity.createIntent(context, 4)).setup().get();
        ViewPager pager = (ViewPager) retail.findViewById(R.id.pager);
        // Tab 4 of the category pager is My Menu; its fragment's list must hold one row, the
        // vendor just added.
        ListView myMenu = (ListView) ((CategoryPagerAdapter) pager.getAdapter()).getFragment(4).getView().findViewById(android.R.id.list);
        assertEquals("My Menu", ((CategoryPagerAdapter) pager.getAdapter()).getTabTitle(4));
        assertEquals(1, myMenu.getAdapter().getCount());
        assertEquals("Taco Corner", text(myMenu.getAdapter().getView(0, null, myMenu), R.id.poi_list_item_name));
    }

    @Test
    public void aReviewWrittenInTheAppComesBackFromTheServer() throws Exception {
        POIDetailActivity activity = open(201);
        // This container opens the review dialog; idling the looper lets the dialog show before
        // review fills it in.
        assertTrue(activity.findViewById(R.id.artist_detail_review_website_container).performClick());
        ShadowLooper.idleMainLooper();
        review(4, "Great tacos", "Crisp and fresh.");
        settle();

        // Reopening fetches reviews again, so the written review must come back from the server.
        // It appears as one row whose stars view has the content description 4/5.
        POIDetailActivity reopened = open(201);
        ViewGroup reviews = (ViewGroup) reopened.findViewById(R.id.profile_written_review_container);
        assertEquals(1, reviews.getChildCount());
        assertEquals("Great tacos", text(reviews.getChildAt(0), R.id.reviewed_title));
        assertEquals("Crisp and fresh.", text(reviews.getChildAt(0), R.id.reviewed_text));
        assertEquals("4/5", reviews.getChildAt(0).findViewById(R.id.reviewed_stars).getContentDescription());
        assertTrue(reopened.findViewById(R.id.poi_detail_add_to_menu).performClick());
        ShadowLooper.idleMainLooper();
        // The dialog this click opens must show the user's own review title.
        assertEquals("Great tacos", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.my_review_title));
    }

    @Test
    public void withoutTheServerAReviewIsKeptOnTheDeviceOnly() throws Exception {
        // The server cannot be reached, so the review for POI 202 stays on the device.
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        POIDetailActivity activity = open(202);
        activity.findViewById(R.id.artist_detail_review_website_container).performClick();
        ShadowLooper.idleMainLooper();
        review(2, "Cold", "The tea was cold.");
        settle();

        POIDetailActivity reopened = open(202);
        // The reopened screen lists no written reviews, yet the dialog still shows the kept review
        // text.
        assertEquals(0, ((ViewGroup) reopened.findViewById(R.id.profile_written_review_container)).getChildCount());
        reopened.findViewById(R.id.poi_detail_add_to_menu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("The tea was cold.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.my_review_text));
    }

    @Test
    public void aKeptReviewWithoutATitleShowsItsTextOnly() throws Exception {
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        ContentValues review = new ContentValues();
        // A review row with no title is inserted straight into the database, tied to POI 202.
        review.put("ReviewId", 1);
        review.put("MapPinId", 202);
        review.put("ReviewText", "Good noodles.");
        review.put("Rating", 4);
        DatabaseProvider.getAppDatabase().insert("VendorReviews", review);

        View row = ((ViewGroup) open(202).findViewById(R.id.profile_written_review_container)).getChildAt(0);
        assertEquals("Good noodles.", text(row, R.id.reviewed_text));
        // With no title the title view is hidden entirely, not just left empty.
        assertEquals(View.GONE, row.findViewById(R.id.reviewed_title).getVisibility());
    }

    @Test
    public void aMenuItemReviewReachesTheServerAndShowsInItsRow() throws Exception {
        POIDetailActivity activity = open(202);
        View noodles = ((ViewGroup) activity.findViewById(R.id.profile_menu_container)).getChildAt(0);
        // Before it is rated, the first menu row of POI 202 asks to be tapped.
        assertEquals("Tap to rate", text(noodles, R.id.menu_item_my_review));
        assertTrue(noodles.performClick());
        ShadowLooper.idleMainLooper();
        review(5, "Lovely", "Green and hot.");
        settle();

        // Reads the item reviews for id 303 from the server directly, bypassing the app, to prove
        // the review arrived.
        JSONArray kept = new JSONArray(StubServer.read(new URL(server.getBaseUrl() + "/api/Fest.svc/itemreviews/303").openStream()));
        assertEquals("Lovely", kept.getJSONObject(0).getString("Title"));
        assertEquals(5, kept.getJSONObject(0).getInt("Rating"));
        View row = ((ViewGroup) open(202).findViewById(R.id.profile_menu_container)).getChildAt(0);
        // After reopening, the row shows the stored rating in place of the tap prompt.
        assertEquals("Your rating: 5/5", text(row, R.id.menu_item_my_review));
    }

    @Test
    public void aboutShowsTheVendorAndKeepsAFavourite() throws Exception {
        ContentValues links = new ContentValues();
        links.put("MapPinWebsite", "http://tacos.example/");
        links.put("TwitterHandle", "@tacocorner");
        // The website and handle are written to POI 201 before the screen opens, so the about
        // section reads them.
        DatabaseProvider.getAppDatabase().update("POI", links, "MapPinId=201");
        POIDetailActivity activity = open(201);
        WebView description = (WebView) activity.findViewById(R.id.artist_detail_about_webview_u);
        // The description is loaded as HTML data through loadDataWithBaseURL and must contain the
        // vendor text.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Tacos and lemonade."));
        assertEquals("@tacocorner", text(activity.getWindow().getDecorView(), R.id.artist_detail_about_twitter_txt));

        assertTrue(activity.findViewById(R.id.poi_favorite_website_container).performClick());
        assertEquals("Added to favorites", text(activity.getWindow().getDecorView(), R.id.favorite_button_text));
        // A favourite click changes the label and stores pin id 201 as the only favourite.
        assertEquals(Arrays.asList(201L), EventQuery.getFavoritePinIds(DatabaseProvider.getAppDatabase()));

        activity.findViewById(R.id.artist_detail_about_website_container).performClick();
        // Both links open in the app's web view through the webview_url extra; the handle becomes
        // a profile URL without its "@".
        assertEquals("http://tacos.example/", shadowOf(activity).getNextStartedActivity().getStringExtra("webview_url"));
        activity.findViewById(R.id.artist_detail_about_twitter_container).performClick();
        assertEquals("https://twitter.com/tacocorner", shadowOf(activity).getNextStartedActivity().getStringExtra("webview_url"));
    }

    @Test
    public void theMapItemShowsThePinOnlyWhenAProMapExists() throws Exception {
        POIDetailActivity activity = open(201);
        // The map item exists while MapConfiguration has rows, and it disappears after they are
        // deleted and the screen is reopened.
        assertNotNull(((Toolbar) activity.findViewById(R.id.profile_toolbar)).getMenu().findItem(R.id.menu_map));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_map));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapTabActivity.class.getName(), shown.getComponent().getClassName());
        // The map is given the POI id as ModelId; -1 would mean the extra was missing.
        assertEquals(201L, shown.getLongExtra("ModelId", -1));

        DatabaseProvider.getAppDatabase().delete("MapConfiguration", null);
        assertNull(((Toolbar) open(201).findViewById(R.id.profile_toolbar)).getMenu().findItem(R.id.menu_map));
    }

    @Test
    public void shareSendsTheVendorWithAShortLinkToIt() throws Exception {
        POIDetailActivity activity = open(201);
        assertTrue(activity.findViewById(R.id.profile_share_email).performClick());
        // settle waits for the background step that produces the link before the send intent is
        // read.
        settle();

        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The shared text is split at the newline into the message and the short link.
        String[] text = email.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("Check out Taco Corner at the festival!", text[0]);
        HttpURLConnection link = (HttpURLConnection) new URL(text[1]).openConnection();
        // Redirects are not followed, so the 301 status and its Location header can be inspected;
        // the header doubles as the failure message.
        link.setInstanceFollowRedirects(false);
        assertEquals(301, link.getResponseCode());
        assertTrue(link.getHeaderField("Location"), link.getHeaderField("Location").contains("MapPinId:201"));
    }
}
