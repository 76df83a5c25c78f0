/*
 * Checks two custom views on a plain activity: FestImageView's background tinting and
 * selected-state images, and AutoScrollViewPager moving pages by its own timer. The pager tests
 * use a three-page adapter that returns the position as the page object and never matches a view,
 * so the pager counts and moves between pages without drawing any. tick() waits for the timer to
 * post its next task to the main looper and runs just that one task, so each tick can move the
 * pager by at most one page.
 */
package com.bridania.master.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridania.master.R;
import com.bridania.master.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The tinting image view and the self-scrolling pager. */
@RunWith(RobolectricTestRunner.class)
public class FestViewsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aSelectorImageTintsANewBackground() {
        FestImageView view = new FestImageView(activity);
        view.setIsSelector(true);
        // Both flags are on before setBackgroundResource, so the background set afterwards is
        // expected to come back as a TintedDrawable.
        view.setApplyColorToBackground(true);

        view.setBackgroundResource(R.drawable.text_field);
        assertTrue(view.getBackground() instanceof TintedDrawable);
    }

    @Test
    public void aSelectedImageShowsItsSelectedImage() {
        View row = LayoutInflater.from(activity).inflate(R.layout.soundcloud_list_item, null);
        // Taken from the track list row layout, so the selected and normal images are the ones
        // that layout gives it.
        FestImageView play = (FestImageView) row.findViewById(R.id.soundcloud_list_item_play_img);

        play.setSelected(true);
        // getCreatedFromResId tells which drawable resource the image shown was loaded from.
        assertEquals(R.drawable.soundcloud_pause_btn_blank, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.setSelected(false);
        assertEquals(R.drawable.soundcloud_play_btn_blank, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    private static AutoScrollViewPager pager(Activity activity) {
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The position itself serves as the page object.
                return position;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // No view is ever matched to a page, so the pager tracks positions without laying
                // out any children.
                return false;
            }
        });
        return pager;
    }

    /** Runs the next tick of the pager's timer, which it posts to the main thread. */
    private static void tick() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits up to 400 times 5 ms (2 seconds) for the timer thread to post; runOneTask then
        // runs a single queued task.
        for (int i = 0; i < 400 && looper.isIdle(); i++) {
            Thread.sleep(5);
        }
        looper.runOneTask();
    }

    @Test
    public void thePagerMovesOnAPageEveryInterval() throws Exception {
        AutoScrollViewPager pager = pager(activity);
        // 30 ms between pages; the loop allows up to five ticks for the first move, in case
        // earlier queued tasks leave the page where it is.
        pager.setPagingInterval(30);
        try {
            for (int i = 0; i < 5 && pager.getCurrentItem() == 0; i++) {
                tick();
            }
            assertEquals(1, pager.getCurrentItem());
            tick();
            assertEquals(2, pager.getCurrentItem());
        } finally {
            // Stopping the timer in finally keeps it from posting into later tests, even when an
            // assertion fails.
            pager.stopTimer();
        }
    }

    @Test
    public void aPagerWithoutAutoStartStaysOnItsPage() throws Exception {
        AutoScrollViewPager pager = pager(activity);
        // Auto start is turned off before the interval is set, so setting the interval must not
        // start paging.
        pager.setShouldAutoStart(false);
        pager.setPagingInterval(10);
        // Sleeps for 20 intervals of 10 ms and then runs everything posted, so any tick that had
        // fired would have moved the page.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        pager.stopTimer();

        assertEquals(0, pager.getCurrentItem());
    }
}
