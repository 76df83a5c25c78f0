/*
 * Drives the photo bingo screen the way a user reaches it, from LandingActivity's menu handler,
 * using card sets that are first PUT to the StubServer's photobingo endpoint. The board GridView's
 * adapter items are read back as strings so that layouts can be compared. PhotoBingoCards keeps
 * the loaded sets in static fields, and setUp resets them by reflection before each test. The
 * tests check that each set is laid out around its centre card, that a tapped cell is marked done
 * once the camera returns a photo, and that a toast appears with an empty board when no sets
 * exist.
 */
package com.bridania.master.photobingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.camera.CameraActivity;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Photo bingo from its menu entry, with the card sets the stand-in server holds for the app. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBingoActivityTest {

    private StubServer server;
    private PhotoBingoActivity bingo;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server(TestApp.fresh());
        // The card sets are static: forget those of earlier tests.
        for (Field field : PhotoBingoCards.class.getDeclaredFields()) {
            // Final static fields are skipped because Field.set cannot change them; every other
            // static field is set to null.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Numbers from 1; for example, cards("O", 3) gives [O1, O2, O3].
     */
    private static List<String> cards(String prefix, int count) {
        List<String> cards = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            cards.add(prefix + i);
        }
        return cards;
    }

    /** Opens the screen from the menu and gives its card request time to be answered. */
    private void open() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.onClickPhotoBingo(new View(landing));
        // The bingo activity is built from the intent the landing screen actually started, so any
        // extras it set are passed on.
        bingo = Robolectric.buildActivity(PhotoBingoActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        // Polls for at most 25 rounds of 20 ms, about half a second. When the server holds no
        // sets, the centre stays null and the loop simply runs out without failing.
        for (int i = 0; i < 25 && PhotoBingoCards.getRandomCenter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private List<String> board() {
        ListAdapter adapter = ((android.widget.GridView) bingo.findViewById(R.id.photo_bingo_board)).getAdapter();
        List<String> shown = new ArrayList<String>();
        // The adapter may be null when nothing has loaded; board then returns an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            shown.add((String) adapter.getItem(i));
        }
        return shown;
    }

    /** Has the stand-in server hold these card sets for the app. */
    private void holdCardSets() throws Exception {
        // The official set holds twelve cards, O1 to O12, and the random set holds ten, R1 to R10,
        // each with its own centre card.
        JSONObject sets = new JSONObject()
                .put("official", new JSONObject().put("cards", new JSONArray(cards("O", 12))).put("centerCard", "Stage selfie"))
                .put("random", new JSONObject().put("cards", new JSONArray(cards("R", 10))).put("centerCard", "Free"));
        HttpURLConnection put = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/Fest.svc/photobingo/1").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(sets.toString().getBytes("UTF-8"));
        }
        // A status other than 200 fails the test before any screen is opened.
        assertEquals(200, put.getResponseCode());
    }

    @Test
    public void eachCardSetIsLaidOutAroundItsCentreCard() throws Exception {
        holdCardSets();
        open();

        bingo.onClickOfficialCards(null);
        // The official board takes the first eight cards in order and places the centre card at
        // index 4, so O9 to O12 are never shown.
        assertEquals("[O1, O2, O3, O4, Stage selfie, O5, O6, O7, O8]", board().toString());
        bingo.onClickRandomCards(null);
        List<String> random = board();
        // Index 4 of the random board must be its centre; the other eight must be distinct and
        // drawn from R1 to R10, and their order is not checked.
        assertEquals("Free", random.remove(4));
        assertEquals(8, new HashSet<String>(random).size());
        assertTrue(cards("R", 10).containsAll(random));

        bingo.onClickPrizes(null);
        PhotoBingoPrizesActivity prizes = Robolectric.buildActivity(PhotoBingoPrizesActivity.class,
                shadowOf(bingo).getNextStartedActivity()).setup().get();
        ArrayList<View> shown = new ArrayList<View>();
        // Exactly one view under the prizes screen's content frame must carry the nothing-here-yet
        // text.
        prizes.findViewById(R.id.content_frame).findViewsWithText(shown, prizes.getString(R.string.nothing_here_yet), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void aTappedCardIsDoneWithThePhotoTheCameraReturns() throws Exception {
        holdCardSets();
        open();
        bingo.onClickOfficialCards(null);
        GridView board = (GridView) bingo.findViewById(R.id.photo_bingo_board);
        // Cell 4, the centre, starts out not activated.
        assertFalse(board.getAdapter().getView(4, null, board).isActivated());

        // Taps position 4 with id 4; the next started activity must be CameraActivity, started for
        // a result with start_for_result set.
        board.performItemClick(null, 4, 4);
        IntentForResult photo = shadowOf(bingo).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), photo.intent.getComponent().getClassName());
        assertTrue(photo.intent.getBooleanExtra("start_for_result", false));
        // Feeds RESULT_OK with a file URI back as if the camera had returned it.
        shadowOf(bingo).receiveResult(photo.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("IMG.jpg"))));

        assertTrue(board.getAdapter().getView(4, null, board).isActivated());
        // Only the tapped cell becomes activated; its neighbour at 3 stays off.
        assertFalse(board.getAdapter().getView(3, null, board).isActivated());
    }

    @Test
    public void withoutCardSetsTheBoardStaysEmpty() throws Exception {
        // No card sets are held here, so open's poll runs out and the official button falls back
        // to the not-loaded toast.
        open();
        bingo.onClickOfficialCards(null);
        assertEquals(bingo.getString(R.string.photo_bingo_not_loaded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, board().size());
    }
}
