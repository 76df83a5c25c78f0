/*
 * Robolectric tests for the newsletter sign-up form as the landing screen, the onboarding screen
 * and the news and social tabs host it, against a stub server whose signup path stores posted
 * sign-ups and returns them on GET. The helpers share two fields: show sets controller and form,
 * loaded polls form until its fields or its finished layout appear, and fillAndPost or
 * fillAndSubmit fill fields found by tag and press the form's button, so every test opens a host
 * before using the others. call talks to the stub server directly, both to seed it and to read
 * what the app posted. The tests cover posting, validation, a refused sign-up, where the form
 * comes from, onboarding navigation, and an answer that arrives after the screen is gone.
 */
package com.bridania.master.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.onboarding.OnboardingActivity;
import com.bridania.master.preferences.AppSettings.SocialTab;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.social.NewsAndSocialTabActivity;
import com.bridania.master.view.FestToggle;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The form host is a literal https host (reached through TestApp.server's proxy): forms come from
 * it, else from the cache when offline, else from the asset.
 */
@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {

    /**
     * Path on the stub server that takes sign-ups by POST and, as the tests read it, lists the
     * stored ones as a JSON array on GET.
     */
    private static final String SIGNUP = "/api/Newsletter.svc/signup";

    private Context context;
    private StubServer server;
    /**
     * The host activity under test; show replaces it, so the helpers always act on the most
     * recently opened host.
     */
    private Activity form;
    /**
     * Kept so a test can drive the host's lifecycle, as
     * aSignUpAnsweredAfterTheScreenIsLeftStillCompletesTheForm does to destroy it while a post is
     * in flight.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        server = TestApp.server(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home screen's Sign Up entry (no tag); waits until the fields are built. */
    private LinearLayout openForm() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // A plain View is passed as the clicked view because the handler is called directly; the
        // intent it starts is then opened with show.
        landing.onClickForm(new View(landing));
        return show(FormActivity.class, shadowOf(landing).getNextStartedActivity());
    }

    /** Opens a host of the form and waits until the fields are built. */
    private LinearLayout show(Class<? extends Activity> host, Intent intent) throws Exception {
        controller = Robolectric.buildActivity(host, intent).setup();
        form = controller.get();
        return loaded();
    }

    /** Waits until the form's fields are built, or its finished layout shows. */
    private LinearLayout loaded() throws Exception {
        LinearLayout items = (LinearLayout) form.findViewById(R.id.form_items);
        // Polls up to 200 times, 20 ms apart with the main looper idled each time, about four
        // seconds in all; it returns the items even if neither condition was met, so callers
        // assert on the child count.
        for (int i = 0; i < 200 && items.getChildCount() == 0
                && form.findViewById(R.id.finished_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return items;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private EditText input(LinearLayout items, String itemId) {
        return (EditText) items.findViewWithTag(itemId).findViewById(R.id.form_text_input);
    }

    private void fillAndSubmit(LinearLayout items, String email) throws Exception {
        fillAndPost(items, email);
        // The loop ends as soon as the progress spinner is not visible, so it relies on the click
        // having shown the spinner already; otherwise it returns at once.
        for (int i = 0; i < 200 && form.findViewById(R.id.progress_spinner).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private void fillAndPost(LinearLayout items, String email) {
        // LastName is left empty, which appears as an empty field in the posted record; Genre
        // position 2 is expected to post Electronic.
        input(items, "FirstName").setText("Ada");
        input(items, "Email").setText(email);
        ((Spinner) items.findViewWithTag("Genre").findViewById(R.id.spinner)).setSelection(2);
        ((FestToggle) items.findViewWithTag("PartnerOffers").findViewById(R.id.toggle)).setChecked(true);
        // Idling lets the spinner and toggle changes reach the form before the button reads the
        // fields.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.form_button).performClick();
    }

    private String call(String method, String body) throws Exception {
        return call(SIGNUP, method, body);
    }

    private String call(String path, String method, String body) throws Exception {
        // A body, when given, is written as UTF-8, and the response body is returned as text; an
        // error status fails the call with an IOException from getInputStream.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        return StubServer.read(connection.getInputStream());
    }

    @Test
    public void signUpPostsTheFieldsAndMarksTheFormCompleted() throws Exception {
        LinearLayout items = openForm();
        // The title comes from the form's header, required fields get an asterisk on their label,
        // the first row is laid out horizontally, and there are five rows.
        assertEquals("Festival Newsletter", text(form.findViewById(R.id.container), R.id.form_header_title_text));
        assertEquals("First name*", text(items.findViewWithTag("FirstName"), R.id.label));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) items.getChildAt(0)).getOrientation());
        assertEquals(5, items.getChildCount());
        // The terms link and the sponsor image each start a view intent for their URL.
        form.findViewById(R.id.link_text).performClick();
        assertEquals("https://www.festival.invalid/terms", shadowOf(form).getNextStartedActivity().getDataString());
        form.findViewById(R.id.sponsor_image).performClick();
        assertEquals("https://www.festival.invalid/sponsors", shadowOf(form).getNextStartedActivity().getDataString());

        fillAndSubmit(items, "ada@example.com");
        JSONArray signups = new JSONArray(call("GET", null));
        assertEquals(1, signups.length());
        JSONObject signup = signups.getJSONObject(0);
        // The fields are joined with | so one assertion checks them all: FirstName, Email, an
        // empty LastName, Genre, PartnerOffers and AppId 1.
        assertEquals("Ada|ada@example.com||Electronic|true|1", signup.getString("FirstName") + "|" + signup.getString("Email")
                + "|" + signup.getString("LastName") + "|" + signup.getString("Genre") + "|" + signup.getString("PartnerOffers")
                + "|" + signup.getInt("AppId"));
        // The posted Udid must be the device's stored id.
        assertEquals(ActiveAppSettings.getDeviceSettings().getUdid(), signup.getString("Udid"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.finished_layout).getVisibility());

        // Once completed, the form opens on its finished layout and loads nothing.
        assertEquals(0, openForm().getChildCount());
        assertEquals(View.VISIBLE, form.findViewById(R.id.finished_layout).getVisibility());
    }

    @Test
    public void aFirstLaunchOnboardsWithTheFormAndSkipAndLaterLaunchesOpenTheMainScreen() throws Exception {
        // TestApp.start returns the intent the app's start opens; on a first launch it is the
        // onboarding screen, which hosts the same five-row form.
        Intent next = TestApp.start(context);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, show(OnboardingActivity.class, next).getChildCount());
        assertEquals(View.VISIBLE, form.findViewById(R.id.skip_button).getVisibility());

        // Skip opens the landing screen marked as coming from start and finishes onboarding; after
        // that, the next start goes straight to the landing screen.
        form.findViewById(R.id.skip_button).performClick();
        Intent main = shadowOf(form).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(LandingActivity.EXTRA_FROM_START, false));
        assertTrue(form.isFinishing());
        assertEquals(LandingActivity.class.getName(), TestApp.start(context).getComponent().getClassName());
    }

    @Test
    public void inOnboardingContinueFollowsASubmittedFormAndOpensTheMainScreen() throws Exception {
        // Onboarding is built with no intent; its continue button stays hidden until the form has
        // been submitted.
        LinearLayout items = show(OnboardingActivity.class, null);
        assertEquals(View.GONE, form.findViewById(R.id.finished_continue_button_layout).getVisibility());

        fillAndSubmit(items, "ada@example.com");
        assertEquals(View.VISIBLE, form.findViewById(R.id.finished_continue_button_layout).getVisibility());
        form.findViewById(R.id.finished_continue_button).performClick();
        assertEquals(LandingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidFieldsAreListedAndNothingIsPosted() throws Exception {
        LinearLayout items = openForm();
        // Whitespace alone counts as empty; the dialog lists the label of each invalid required
        // field, without its asterisk and each followed by a newline, here First name, Email and
        // Favorite genre.
        input(items, "Email").setText("   ");
        form.findViewById(R.id.form_button).performClick();

        assertEquals("First name\nEmail\nFavorite genre\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotNull(input(items, "Email").getError());
        assertEquals(View.GONE, form.findViewById(R.id.progress_spinner).getVisibility());
        // The spinner never shows, and the server still holds no sign-ups.
        assertEquals("[]", call("GET", null));
    }

    @Test
    public void aRefusedSignUpShowsTheServersMessageAndStaysOpen() throws Exception {
        // The email is stored with AppId 1 before the form is filled, so the server refuses the
        // app's post; its message is shown as a toast and the form stays unfinished.
        call("POST", "{\"Email\":\"ada@example.com\",\"AppId\":1}");
        fillAndSubmit(openForm(), "ada@example.com");

        assertEquals("ada@example.com is already signed up", ShadowToast.getTextOfLatestToast());
        assertFalse(ActiveAppSettings.getInstance().hasCompletedForm());
        assertEquals(View.GONE, form.findViewById(R.id.finished_layout).getVisibility());
    }

    @Test
    public void theFormIsLoadedFromTheFormHost() throws Exception {
        // Seeds the form host with JSON written in single quotes; its SmallHeader becomes the
        // header title and only the City field becomes a row.
        call("/festapp/1/signup_form.json", "PUT", "{'ViewTitle':'Served','Sections':[{'SectionId':'a','Items':["
                + "{'Type':'SmallHeader','Title':'Served form'},{'Type':'SingleLineText','ItemId':'City','Name':'City','LabelText':'City'}]}]}");

        LinearLayout items = openForm();
        assertEquals("Served form", text(form.findViewById(R.id.container), R.id.form_header_title_text));
        assertEquals(1, items.getChildCount());
        assertNotNull(input(items, "City"));
    }

    @Test
    public void offlineTheCachedFormIsShownAndAFailedDownloadKeepsIt() throws Exception {
        String cached = "{'ViewTitle':'Cached','Sections':[{'SectionId':'a','Items':[{'Type':'SmallHeader','Title':'Cached form'},"
                + "{'Type':'SingleLineNumeric','ItemId':'Age','Name':'Age','LabelText':'Age'}]}]}";
        // A cached copy is written to the cache directory as 1_signup_form.json before any form is
        // opened.
        File file = new File(context.getCacheDir(), "1_signup_form.json");
        Files.write(file.toPath(), cached.getBytes("UTF-8"));

        // Online, with nothing served at the form host, the asset's form is shown and the cached
        // file keeps its length, so the failed download did not overwrite it.
        openForm();
        assertEquals("Festival Newsletter", text(form.findViewById(R.id.container), R.id.form_header_title_text));
        assertEquals(cached.length(), file.length());

        // With no active network the form comes from the cache, and its numeric field gets a
        // number input type.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LinearLayout items = openForm();
        assertEquals("Cached form", text(form.findViewById(R.id.container), R.id.form_header_title_text));
        assertEquals(1, items.getChildCount());
        assertEquals(InputType.TYPE_CLASS_NUMBER, input(items, "Age").getInputType());
    }

    @Test
    public void theNewsletterTabLeftAndOpenedAgainSendsOnlyItsNewFields() throws Exception {
        // The news and social host needs the bundle; it opens on the newsletter tab, the pager
        // moves to page 0 and back, and loaded then reads the form's fields as they stand.
        TestApp.installBundle(context);
        show(NewsAndSocialTabActivity.class, NewsAndSocialTabActivity.createIntentForTab(context, SocialTab.NEWSLETTER));
        ViewPager pager = (ViewPager) form.findViewById(R.id.pager);
        int newsletter = pager.getCurrentItem();
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(newsletter);
        ShadowLooper.idleMainLooper();

        fillAndSubmit(loaded(), "ada@example.com");
        // Exactly one sign-up reaches the server, and the form is then marked completed.
        assertEquals(1, new JSONArray(call("GET", null)).length());
        assertTrue(ActiveAppSettings.getInstance().hasCompletedForm());
    }

    @Test
    public void aSignUpAnsweredAfterTheScreenIsLeftStillCompletesTheForm() throws Exception {
        fillAndPost(openForm(), "ada@example.com");
        // The host is paused, stopped and destroyed while the post is in flight; the answer must
        // still mark the form completed and show the success toast.
        controller.pause().stop().destroy();
        for (int i = 0; i < 200 && !ActiveAppSettings.getInstance().hasCompletedForm(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ActiveAppSettings.getInstance().hasCompletedForm());
        assertEquals(context.getString(R.string.form_registration_successful), ShadowToast.getTextOfLatestToast());
    }
}
