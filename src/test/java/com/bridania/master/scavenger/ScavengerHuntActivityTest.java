/*
 * Drives the scavenger hunt screen under Robolectric. It opens the screen from the intent that the
 * landing screen's explore handler starts, then answers each scan with a result the way the
 * scanner app would return it. setUp installs a fresh bundle and keeps the HuntProgress from
 * ActiveAppSettings, so tests can seed it with markStarted before open() and check scanned and
 * redeemed state afterwards. Pages are told apart by the flipper's displayed child: the tests
 * expect 0 for the place list, 1 after a successful scan and 2 for the finished hunt's redeem
 * page.
 */
package com.bridania.master.scavenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.preferences.HuntProgress;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.settings.SettingsActivity;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The hunt from its menu entry; a scan's code is delivered as the scanner app would. */
@RunWith(RobolectricTestRunner.class)
public class ScavengerHuntActivityTest {

    /**
     * Set by open(); null until a test calls it.
     */
    private ScavengerHuntActivity hunt;
    private ListView list;
    private ViewFlipper flipper;
    private HuntProgress progress;

    @Before
    public void setUp() throws Exception {
        TestApp.installBundle(TestApp.fresh());
        progress = ActiveAppSettings.getHuntProgress();
    }

    private void open() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.onClickPOIExplore(new View(landing));
        hunt = Robolectric.buildActivity(ScavengerHuntActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        list = (ListView) hunt.findViewById(R.id.poi_explore_list_view);
        flipper = (ViewFlipper) hunt.findViewById(R.id.poi_explore_view_flipper);
    }

    /** Row 0 is the header; the places follow. */
    private View row(int position) {
        // A null convertView makes the adapter inflate a new row on each call, so the view
        // reflects the adapter's current state but is not the one on screen; clicking it still
        // runs its listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<View>();
        flipper.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is clicked, and found.get(0) throws IndexOutOfBoundsException when
        // no view in the flipper carries the text.
        found.get(0).performClick();
    }

    /** Taps the row's scan button; the scanner answers the code, or no code when it is null. */
    private void scan(int position, String code) {
        row(position).findViewById(R.id.poi_list_item_scan).performClick();
        IntentForResult started = shadowOf(hunt).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Action and request code are joined into one string so that a single assertion checks
        // both.
        assertEquals("com.google.zxing.client.android.SCAN|49374", started.intent.getAction() + "|" + started.requestCode);
        // A null code answers RESULT_CANCELED with no data; any other code answers RESULT_OK with
        // the code under the SCAN_RESULT extra.
        shadowOf(hunt).receiveResult(started.intent, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                code == null ? null : new Intent().putExtra("SCAN_RESULT", code));
    }

    @Test
    public void scanningEachPlaceFinishesTheHuntAndRedeemsIt() throws Exception {
        open();
        // A hunt that has not been started opens with a start dialog, and its continue button is
        // what marks the hunt started.
        ShadowDialog.getLatestDialog().findViewById(R.id.poi_explore_start_dialog_continue_btn).performClick();
        assertTrue(progress.isStarted());
        assertEquals("Noodle Bar|Taco Corner", text(row(1), R.id.poi_list_item_name) + "|" + text(row(2), R.id.poi_list_item_name));
        assertEquals(hunt.getString(R.string.chart_course_header_in_progress), text(row(0), R.id.chart_course_header_text));

        // Row 1 (Noodle Bar) takes code 202, and a match flips to the success page, child 1.
        scan(1, "202");
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("the Noodle Bar", text(hunt.getWindow().getDecorView(), R.id.scan_success_unlocked_item));
        click("Share");
        // Share starts a chooser, and the share text sits in the intent wrapped under
        // EXTRA_INTENT; afterwards the list is back and the found place's scan button is disabled.
        Intent shared = shadowOf(hunt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I found Noodle Bar in the scavenger hunt!", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(row(1).findViewById(R.id.poi_list_item_scan).isEnabled());

        scan(2, "201");
        // Once both places are scanned and the success page is skipped, the header switches to its
        // finished text, and tapping it opens the redeem page.
        click("Skip");
        assertEquals(hunt.getString(R.string.chart_course_header_finished), text(row(0), R.id.chart_course_header_text));
        row(0).performClick();
        assertEquals(2, flipper.getDisplayedChild());
        click("Redeem");
        // The confirmation's negative button is the one that redeems here; idling the looper runs
        // the work it posts before isRedeemed is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(progress.isRedeemed());
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void aCodeOfAnotherPlaceOrNoCodeUnlocksNothing() throws Exception {
        // The hunt is marked started before open(), so no start dialog has to be dismissed.
        progress.markStarted();
        open();
        // Row 2 expects 201, so 202, the other place's code, brings up the scan-failed dialog.
        scan(2, "202");
        assertEquals(hunt.getString(R.string.scan_failed_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A cancelled scan only shows the "No Result" toast; neither code is recorded and the list
        // stays shown.
        scan(2, null);
        assertEquals("No Result", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isScanned(201) || progress.isScanned(202));
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void connectingFacebookOpensItsSignInAndReturnsToTheList() throws Exception {
        progress.markStarted();
        open();
        scan(2, "201");
        click("Connect Facebook");
        // The Connect Facebook action after a successful scan starts settings for a result with
        // request code 77 and AUTO_LOGIN_TYPE 1; a cancelled sign-in returns to the list.
        IntentForResult login = shadowOf(hunt).getNextStartedActivityForResult();
        assertEquals(77, login.requestCode);
        assertEquals(SettingsActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.intent.getIntExtra("AUTO_LOGIN_TYPE", 0));
        shadowOf(hunt).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, flipper.getDisplayedChild());
    }
}
