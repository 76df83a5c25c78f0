/*
 * Checks the settings screen's Facebook and Twitter rows, its auto-login mode and its emergency
 * and update buttons under Robolectric. setUp builds a fresh context with its API base URL set to
 * TestApp.closedUrl(), installs the bundle and clears both sign-ins, so each test sets the state
 * it needs before building the activity. An auto-login intent, whether from SettingsActivity's
 * factory methods or built by hand with the AUTO_LOGIN extras, makes the activity finish on its
 * own with a result code the test reads. Where the activity answers through posted work, the tests
 * idle the main looper before asserting.
 */
package com.bridania.master.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.SplashPromoterActivity;
import com.bridania.master.TestApp;
import com.bridania.master.social.faq.FaqDetailsActivity;
import com.facebook.AccessToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        // The base URL is set before the bundle is installed and before any test builds an
        // activity.
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
        // The Facebook token and the Twitter session are held outside any activity, so clearing
        // both keeps one test's sign-in from reaching the next.
        AccessToken.setCurrentAccessToken(null);
        com.twitter.sdk.android.Twitter.getSessionManager().setActiveSession(null);
    }

    /** Settings as the home screen's entry opens it. */
    private SettingsActivity open() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // The handler is called with a null view; only the intent it starts is used.
        landing.onClickSettings(null);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheSignInsAndSignOutOrFailToSignIn() throws Exception {
        // Both services are signed in before open(), so the screen starts with its signed-in texts
        // and a log-out label.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        com.twitter.sdk.android.Twitter.getSessionManager().setActiveSession(new TwitterSession(42));
        SettingsActivity settings = open();

        assertEquals(context.getString(R.string.settings_facebook_signed_in), text(settings, R.id.settings_facebook_text));
        assertEquals(context.getString(R.string.settings_twitter_signed_in), text(settings, R.id.settings_twitter_text));
        assertEquals(context.getString(R.string.settings_log_out), text(settings, R.id.settings_facebook_btn));

        // While signed in, each button signs its service out, and the texts update on the same
        // activity without rebuilding it.
        settings.findViewById(R.id.settings_facebook_btn).performClick();
        settings.findViewById(R.id.settings_twitter_btn).performClick();
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(com.twitter.sdk.android.Twitter.getSessionManager().getActiveSession());
        assertEquals(context.getString(R.string.settings_facebook_signed_out), text(settings, R.id.settings_facebook_text));
        assertEquals(context.getString(R.string.settings_log_in), text(settings, R.id.settings_twitter_btn));

        // The Twitter sign-in stand-in answers as a user who did not sign in.
        settings.findViewById(R.id.settings_twitter_btn).performClick();
        // Idling lets the sign-in answer arrive; a failed attempt shows a toast and leaves the
        // Twitter row signed out.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.settings_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.settings_twitter_signed_out), text(settings, R.id.settings_twitter_text));
    }

    @Test
    public void autoLoginEndsAtOnceWhenAlreadyInThatStateElseReportsTheAttempt() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        // Facebook is already signed in, so its auto-login finishes the activity during setup with
        // RESULT_OK.
        SettingsActivity facebook = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createFacebookLoginIntent(context)).setup().get();
        assertTrue(facebook.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());

        // No Twitter session exists here, so the attempt runs and, once the looper is idled,
        // finishes with RESULT_CANCELED.
        SettingsActivity twitter = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createTwitterLoginIntent(context)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(twitter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(twitter).getResultCode());

        // This intent is built by hand: with AUTO_LOGIN_TYPE 3 the activity signs Facebook out and
        // finishes with RESULT_OK.
        Intent logout = new Intent(context, SettingsActivity.class).putExtra("AUTO_LOGIN", true).putExtra("AUTO_LOGIN_TYPE", 3);
        SettingsActivity signOut = Robolectric.buildActivity(SettingsActivity.class, logout).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(signOut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signOut).getResultCode());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void emergencyContactOpensItsFaqAndUpdateRestartsFromTheSplash() throws Exception {
        SettingsActivity settings = open();

        settings.findViewById(R.id.settings_emergency_btn).performClick();
        Intent faq = shadowOf(settings).getNextStartedActivity();
        assertEquals(FaqDetailsActivity.class.getName(), faq.getComponent().getClassName());
        // The started intent is built into the details screen to check that it carries the
        // emergency question from the installed bundle.
        FaqDetailsActivity details = Robolectric.buildActivity(FaqDetailsActivity.class, faq).setup().get();
        assertEquals("Can I buy tickets at the gate?", text(details, R.id.faq_details_title));

        settings.findViewById(R.id.settings_update_btn).performClick();
        Intent splash = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashPromoterActivity.class.getName(), splash.getComponent().getClassName());
        // The update restarts from the splash with exactly CLEAR_TOP and NEW_TASK set, and
        // settings finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
        assertTrue(settings.isFinishing());
    }
}
