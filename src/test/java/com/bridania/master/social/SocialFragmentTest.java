/*
 * Checks the Twitter and Instagram sections of News & Social against a StubServer that setUp seeds
 * with four tweets. The Twitter client is pointed at the stub through the twitter.api.url system
 * property before the bundle is installed; tearDown clears the property and stops the server. Each
 * test opens the activity through the landing screen's social or news handler, then finds the
 * fragment a spinner page shows by its tag. Timeline rows arrive after the page is built, so
 * rows() polls the adapter, idling the main looper, until it holds the expected count. The post
 * test also checks the tweet composer link and the progress dialog the post dialog shows for its
 * request codes.
 */
package com.bridania.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.social.instagram.InstagramSocialWebFragment;
import com.bridania.master.social.news.NewsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.TwitterService;

@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {

    private Context context;
    /**
     * Started in setUp for each test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        server = TestApp.server(context);
        // System properties are shared across the JVM; this one is set before the bundle installs,
        // switched mid-test to make a refresh fail, and cleared in tearDown.
        System.setProperty("twitter.api.url", server.getBaseUrl());
        TestApp.installBundle(context);
        // The four tweets are posted in this order, and the timelines are expected to list matches
        // newest first.
        TwitterService.tweet(server, "fan1", "Gates are open #festival");
        TwitterService.tweet(server, "fan2", "Loving #festivals everywhere");
        TwitterService.tweet(server, "festival", "The late set is DJ Solenne");
        TwitterService.tweet(server, "fan3", "Queue at the bar #FESTIVAL");
    }

    @After
    public void tearDown() {
        System.clearProperty("twitter.api.url");
        server.stop();
    }

    /** Opens News & Social from the home screen's handler for the given entry. */
    private NewsAndSocialTabActivity open(boolean social) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        if (social) {
            landing.onClickSocial(null);
        } else {
            landing.onClickNews(null);
        }
        Intent opened = shadowOf(landing).getNextStartedActivity();
        NewsAndSocialTabActivity activity = Robolectric.buildActivity(NewsAndSocialTabActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(Fragment spinnerPage) {
        // The page keeps the fragment picked in its spinner under this tag in its child fragment
        // manager.
        return spinnerPage.getChildFragmentManager().findFragmentByTag("social_spinner_item");
    }

    /** The texts of the timeline's rows once it holds count of them. */
    private static List<String> rows(Fragment timeline, int count) throws InterruptedException {
        ListAdapter adapter = ((ListView) timeline.getView().findViewById(android.R.id.list)).getAdapter();
        // Polls for the exact count, up to 200 rounds of 25 ms; if the count never arrives, the
        // rows present are returned and the caller's assertion reports the difference.
        for (int i = 0; i < 200 && adapter.getCount() != count; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a Tweet, and its text field is the row's text.
            texts.add(((com.twitter.sdk.android.core.models.Tweet) adapter.getItem(i)).text);
        }
        return texts;
    }

    private static void pull(Fragment timeline) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) timeline.getView().findViewById(R.id.swipe_refresh_layout);
        // A down at y 0 and an up at y 5000 a hundred milliseconds later go straight to the
        // layout's onTouchEvent with no move between them; the tests rely on this pair to start a
        // refresh.
        long now = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 5000, 0));
    }

    @Test
    public void socialShowsTheHashtagTimelineAndPullRefreshesIt() throws Exception {
        NewsAndSocialTabActivity activity = open(true);
        Fragment social = activity.tabAdapter.getFragment(1);
        Fragment timeline = shown(social);

        // Only the tweets tagged #festival, in either letter case, are expected; "#festivals" and
        // the untagged post are not.
        assertEquals(Arrays.asList("Queue at the bar #FESTIVAL", "Gates are open #festival"), rows(timeline, 2));

        TwitterService.tweet(server, "fan4", "Sunset over the #festival");
        pull(timeline);
        // After a new matching tweet is posted, a pull brings it to the top of three rows.
        assertEquals("Sunset over the #festival", rows(timeline, 3).get(0));

        // Pointing the API at the closed URL makes the next refresh fail; the loop waits for its
        // toast, and the three loaded rows remain.
        System.setProperty("twitter.api.url", TestApp.closedUrl());
        pull(timeline);
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(context.getString(R.string.social_refresh_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(timeline, 3).size());
    }

    @Test
    public void newsTwitterSectionShowsTheSearchQueryTimeline() throws Exception {
        NewsAndSocialTabActivity activity = open(false);
        NewsFragment news = (NewsFragment) activity.tabAdapter.getFragment(0);
        // On the news page the section spinner sits in the options menu as an action view;
        // position 1 shows a search timeline holding only the account's own tweet.
        Spinner sections = (Spinner) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_spinner).getActionView();
        assertEquals("Twitter", sections.getItemAtPosition(1));
        sections.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("The late set is DJ Solenne"), rows(shown(news), 1));
    }

    @Test
    public void instagramSectionOpensTheHashtagPage() throws Exception {
        NewsAndSocialTabActivity activity = open(true);
        Fragment social = activity.tabAdapter.getFragment(1);
        // The social page's spinner is the first child of its view.
        Spinner sections = (Spinner) ((android.view.ViewGroup) social.getView()).getChildAt(0);
        assertEquals("Twitter", sections.getItemAtPosition(0));
        assertEquals("Instagram", sections.getItemAtPosition(1));
        sections.setSelection(1);
        ShadowLooper.idleMainLooper();
        Fragment shown = shown(social);
        assertEquals(InstagramSocialWebFragment.class, shown.getClass());
        WebView web = (WebView) ((android.view.ViewGroup) shown.getView()).getChildAt(0);
        // The hashtag page URL is built from the tag festival.
        assertEquals("https://www.instagram.com/explore/tags/festival/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void postDialogOpensTheTweetComposerWithHandleAndHashtagAndClosesWithItsProgress() throws Exception {
        NewsAndSocialTabActivity activity = open(true);
        assertEquals("Post", shadowOf(activity).getOptionsMenu().findItem(R.id.menu_post).getTitle().toString());
        // clickMenuItem returns true when the menu item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_post));
        ShadowLooper.idleMainLooper();
        // The post dialog is looked up under the tag SocialFragment.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SocialFragment");
        dialog.getView().findViewById(R.id.post_dialog_twitter_btn).performClick();
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, composer.getAction());
        // The composer text holds the handle and the hashtag URL-encoded, as %40 and %23 with +
        // for spaces, followed by an empty url parameter.
        assertEquals("https://twitter.com/intent/tweet?text=%40festival+%23festival+&url=", composer.getDataString());

        // The sharing result codes: 1 shows the progress, 2 closes the dialog with it.
        dialog.onActivityResult(1, Activity.RESULT_OK, null);
        // The dialog shown after code 1 is kept so that the same object can be checked as
        // dismissed after code 2.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        dialog.onActivityResult(2, Activity.RESULT_OK, null);
        assertFalse(progress.isShowing());
    }
}
