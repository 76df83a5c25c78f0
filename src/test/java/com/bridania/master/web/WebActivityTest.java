/*
 * Covers the landing screen's web entries: a tagged entry that opens WebActivity on the festival
 * site, and an entry without an address that opens NothingHereYetActivity. Each test clicks on the
 * landing screen built in setUp, takes the intent it started from the landing's shadow and builds
 * the next activity from that intent.
 */
package com.bridania.master.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.general.NothingHereYetActivity;
import com.bridania.master.view.FestButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private Context context;
    private LandingActivity landing;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    @Test
    public void theWebsiteEntryShowsItsPageUnderItsTitleWithZoom() throws Exception {
        String url = context.getString(R.string.festival_website_url);
        // The website entry is found by its tag, which holds the site address.
        landing.findViewById(R.id.content_frame).findViewWithTag(url).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();

        // Compared upper-cased, so the check holds whatever case the title is shown in.
        assertEquals("WEBSITE", web.getTitle().toString().toUpperCase());
        // The web view is the first child placed in content_frame.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.content_frame)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // This entry opens the page with the built-in zoom controls on.
        assertTrue(page.getSettings().getBuiltInZoomControls());
    }

    @Test
    public void aWebEntryWithoutAnAddressShowsNothingHereYet() throws Exception {
        // A bare FestButton with only a title, so the handler has no address to open.
        FestButton entry = new FestButton(landing);
        entry.setTitle("Tickets");

        landing.onClickWebWithoutZoom(entry);
        Intent opened = shadowOf(landing).getNextStartedActivity();
        assertEquals(NothingHereYetActivity.class.getName(), opened.getComponent().getClassName());
        NothingHereYetActivity nothing = Robolectric.buildActivity(NothingHereYetActivity.class, opened).setup().get();
        // Runs posted main-thread work so the placeholder is in content_frame before it is read.
        ShadowLooper.idleMainLooper();
        // The placeholder is the first child of content_frame, and its own first child holds the
        // text.
        ViewGroup placeholder = (ViewGroup) ((ViewGroup) nothing.findViewById(R.id.content_frame)).getChildAt(0);
        assertEquals(context.getString(R.string.nothing_here_yet), ((TextView) placeholder.getChildAt(0)).getText().toString());
    }
}
