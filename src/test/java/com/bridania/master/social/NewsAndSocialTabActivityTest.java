/*
 * Checks which tabs the News & Social activity shows and in what order, which tab its starting
 * intent selects, and what the news, photos, newsletter, FAQ and notifications pages show. Each
 * test gets a fresh context whose API base URL is TestApp.closedUrl(), an installed bundle and a
 * LandingActivity whose menu handlers supply starting intents. Helpers read tab titles from the
 * tab strip, the current tab through the ViewPager index, and row texts straight from list
 * adapters. Content that arrives later is awaited by polling with short sleeps and main-looper
 * idling. The notifications test replaces AppContextHolder.context so that resources report the
 * proximity framework on, signs in anonymously against a StubServer and seeds a push notification
 * there.
 */
package com.bridania.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.general.NothingHereYetActivity;
import com.bridania.master.general.NothingHereYetFragment;
import com.bridania.master.network.UserApi;
import com.bridania.master.preferences.AppSettings.SocialTab;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsAndSocialTabActivityTest {

    private Context context;
    /**
     * Built in setUp only so its menu handlers can produce the intents the tests start.
     */
    private LandingActivity landing;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        TestApp.settle();
    }

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    private static NewsAndSocialTabActivity start(Intent intent) {
        NewsAndSocialTabActivity activity = Robolectric.buildActivity(NewsAndSocialTabActivity.class, intent).setup().get();
        // Runs work posted to the main looper during creation before any assertion reads the
        // views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> tabs(NewsAndSocialTabActivity activity) {
        // The strip's first child holds one child per tab, and each tab's first child is its title
        // TextView, so the list follows strip order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_strip)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    private static String currentTab(NewsAndSocialTabActivity activity) {
        // Maps the pager's current index to the title at the same position, which holds only while
        // the strip and the pager list tabs in the same order.
        return tabs(activity).get(((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The texts of the list rows (their first text) on a list page. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row is either a TextView or a group whose first child is its text; getCount counts
            // every adapter item, so a heading such as "On site" in the FAQ list appears too.
            texts.add(((TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0))).getText().toString());
        }
        return texts;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares against the CharSequence directly; the search is depth-first and
        // stops at the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newsOpensTheConfiguredTabsInOrderAndSharesAnItem() throws Exception {
        landing.onClickNews(null);
        NewsAndSocialTabActivity activity = start(shadowOf(landing).getNextStartedActivity());

        // Five tabs appear here; the notifications test expects a sixth, Notifications, before
        // Newsletter.
        assertEquals(Arrays.asList("News", "Social", "FAQ", "Photos", "Newsletter"), tabs(activity));
        assertEquals("News", currentTab(activity));
        ListView news = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(Arrays.asList("Late set added", "Gates open at 10"), rows(news));

        // getChildAt(0) is the laid-out first row; performClick returns true only when a listener
        // handled the click.
        assertTrue(news.getChildAt(0).findViewById(R.id.news_item_share).performClick());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The chooser wraps the SEND intent, and trim makes the check ignore whitespace around the
        // shared text.
        assertEquals("DJ Solenne closes the Night Tent on Saturday.", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
    }

    @Test
    public void theSelectedTabExtraOpensThatTab() throws Exception {
        landing.onClickSocial(null);
        assertEquals("Social", currentTab(start(shadowOf(landing).getNextStartedActivity())));
        NewsAndSocialTabActivity photos = start(NewsAndSocialTabActivity.createIntentForTab(context, SocialTab.PHOTO));
        assertEquals("Photos", currentTab(photos));
        // Photos is page 3; its view's first child is the WebView, which is expected to have
        // loaded the SP_PHOTO_URL string.
        WebView web = (WebView) ((ViewGroup) photos.tabAdapter.getFragment(3).getView()).getChildAt(0);
        assertEquals(context.getString(R.string.SP_PHOTO_URL), shadowOf(web).getLastLoadedUrl());

        NewsAndSocialTabActivity newsletter = start(NewsAndSocialTabActivity.createIntentForTab(context, SocialTab.NEWSLETTER));
        assertEquals("Newsletter", currentTab(newsletter));
        View form = newsletter.tabAdapter.getFragment(4).getView();
        // The newsletter form fills in asynchronously, so this polls up to 200 times at 25 ms,
        // about 5 seconds, idling the looper each round.
        for (int i = 0; i < 200 && !shows(form, "Festival Newsletter"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(form, "Festival Newsletter"));
    }

    @Test
    public void theFaqTabListsOnlyTheFilteredCategory() throws Exception {
        // The category filter is passed as a long value; only that category's heading and its two
        // questions are expected.
        Intent intent = NewsAndSocialTabActivity.createIntentForTab(context, SocialTab.FAQ).putExtra("FAQ_CAT_FILTER", 2L);
        NewsAndSocialTabActivity activity = start(intent);
        ListView faqs = (ListView) activity.tabAdapter.getFragment(2).getView().findViewById(android.R.id.list);
        assertEquals(Arrays.asList("On site", "Is there drinking water?", "Where is first aid?"), rows(faqs));
    }

    @Test
    public void withoutFaqsTheMenuAndTheTabShowNothingHereYet() throws Exception {
        // With the Faq table empty, the menu's FAQ entry opens NothingHereYetActivity; the FAQ tab
        // stays, but page 2 holds a NothingHereYetFragment.
        DatabaseProvider.getAppDatabase().execSql("DELETE FROM Faq");

        landing.onClickFaq(null);
        assertEquals(NothingHereYetActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        NewsAndSocialTabActivity activity = start(NewsAndSocialTabActivity.createIntentForTab(context, SocialTab.FAQ));
        assertEquals("FAQ", currentTab(activity));
        assertEquals(NothingHereYetFragment.class, activity.tabAdapter.getFragment(2).getClass());
    }

    @Test
    public void theNotificationsTabShowsThePushNotificationsOfTheUserApi() throws Exception {
        StubServer server = TestApp.server(context);
        try {
            // The app's configuration with the proximity framework on.
            final Resources base = context.getResources();
            // Uses the same assets, metrics and configuration as the real resources; getBoolean
            // reports true for the proximity flag and defers to them for any other id.
            final Resources proximityOn = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id == R.bool.AP_PROXIMITY_FRAMEWORK_ENABLED || super.getBoolean(id);
                }
            };
            // Code that reads resources through AppContextHolder.context sees the flag on; the
            // test's own context is unchanged.
            AppContextHolder.context = new ContextWrapper(context) {
                @Override
                public Resources getResources() {
                    return proximityOn;
                }
            };
            // The callbacks do nothing; the loop below waits for a session token instead.
            UserApi.requestSignIn(context, UserApi.getAnonymousUrl(), new UserApi.ResultCallback() {
                public void onSuccess() {
                }

                public void onFailure() {
                }
            });
            for (int i = 0; i < 200 && ActiveAppSettings.getSessionStore().getSessionToken() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // This needs the user id stored by the sign-in above; the notification is added to the
            // stub server's record for that user before the activity loads it.
            server.getUser(ActiveAppSettings.getSessionStore().getUserId()).pushNotifications.add(new JSONObject().put("id", 7).put("subject", "Storm warning")
                    .put("message", "Shelter in the tents.").put("published_at", "2026-07-10T18:00:00Z").put("created_at", "2026-07-10T18:00:00Z"));

            NewsAndSocialTabActivity activity = start(NewsAndSocialTabActivity.createIntentForTab(context, SocialTab.NOTIFICATIONS));
            // With the flag on, Notifications takes index 4 and Newsletter moves to 5.
            assertEquals(Arrays.asList("News", "Social", "FAQ", "Photos", "Notifications", "Newsletter"), tabs(activity));
            assertEquals("Notifications", currentTab(activity));
            ListView list = (ListView) activity.tabAdapter.getFragment(4).getView().findViewById(android.R.id.list);
            for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(Arrays.asList("Storm warning"), rows(list));
        } finally {
            // Sits in finally, so the server stops even when an assertion fails.
            server.stop();
        }
    }
}
