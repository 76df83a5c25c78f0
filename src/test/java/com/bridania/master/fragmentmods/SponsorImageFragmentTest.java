/*
 * Checks the landing screen's sponsor image against the PNG kept in the app's files directory.
 * Each test saves a stored bitmap, then opens the landing screen through openHome. openHome waits
 * for background work to end, then asserts the width of the shown bitmap and whether the stored
 * file still exists. The widths tell the images apart: the stored bitmap is 20 wide and the host's
 * image is 30 wide. Each test starts from TestApp.fresh(), so no stored file or setting carries
 * over.
 */
package com.bridania.master.fragmentmods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.util.BitmapStorage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * The image host is a literal https host, reached through TestApp.server's proxy: a refresh with
 * no image there leaves the stored image shown, its file kept offline and dropped online, as the
 * code decides; the host's image replaces the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorImageFragmentTest {

    /**
     * Builds a new LandingActivity over the installed bundle and returns it. It asserts that the
     * sponsor ImageView shows a bitmap of the given width and that the stored file exists exactly
     * when kept is true.
     */
    private static LandingActivity openHome(File stored, boolean kept, int width) throws Exception {
        TestApp.installBundle(RuntimeEnvironment.getApplication());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls for at most 250 rounds of 20 ms, about 5 s, until the shared AsyncTask pool has no
        // running and no queued task. Work started by the activity on that pool therefore ends
        // before the view is read. The cast assumes the pool is a ThreadPoolExecutor.
        for (int i = 0; i < 250 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
        // Runs whatever the background work posted back to the main thread, so the image is set
        // before it is read.
        ShadowLooper.idleMainLooper();
        ImageView image = (ImageView) landing.findViewById(R.id.sponsor_fragment_image);
        // If the drawable is not a BitmapDrawable, this throws ClassCastException and the test
        // fails.
        assertEquals(width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(kept, stored.exists());
        return landing;
    }

    @Test
    public void theStoredImageIsShownAndATapOpensTheSponsorPage() throws Exception {
        Context context = TestApp.fresh();
        // A 20x10 blank bitmap; its width of 20 is how later asserts recognise the stored image.
        BitmapStorage.saveBitmap(context, "sponsor_image.png", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        File stored = new File(context.getFilesDir(), "sponsor_image.png");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the shadow's current network info so the online state can be restored after the
        // offline run.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // With no active network the app is offline: the stored image is shown and its file stays.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openHome(stored, true, 20);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, with no image on the host, the stored image is still shown at width 20, but
        // its file has been deleted.
        LandingActivity landing = openHome(stored, false, 20);

        landing.findViewById(R.id.sponsor_fragment_image).performClick();
        Intent web = shadowOf(landing).getNextStartedActivity();
        assertEquals("com.bridania.master.web.WebActivity", web.getComponent().getClassName());
        // The tap starts the web screen with the sponsor URL string resource in the "webview_url"
        // extra.
        assertEquals(context.getString(R.string.AP_SPONSOR_URL), web.getStringExtra("webview_url"));
    }

    @Test
    public void theHostsImageReplacesTheStoredOne() throws Exception {
        Context context = TestApp.fresh();
        // The server is stopped in the finally block, so it is shut down even when an assert
        // fails.
        StubServer server = TestApp.server(context);
        try {
            BitmapStorage.saveBitmap(context, "sponsor_image.png", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // ImageIO encodes a real 30x10 PNG, so the bytes are a valid image whose width differs
            // from the stored one.
            ImageIO.write(new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB), "png", png);
            HttpURLConnection put = (HttpURLConnection) new URL(server.getBaseUrl() + "/festapp/1/sponsor_image.png").openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            put.getOutputStream().write(png.toByteArray());
            // The upload must succeed before the landing screen opens, or there would be no host
            // image to fetch.
            assertEquals(200, put.getResponseCode());

            File stored = new File(context.getFilesDir(), "sponsor_image.png");
            openHome(stored, true, 30);
            // Besides being shown, the host's image has overwritten the stored file, which now
            // loads at width 30.
            assertEquals(30, BitmapStorage.loadBitmap(context, "sponsor_image.png").getWidth());
        } finally {
            server.stop();
        }
    }
}
