/*
 * A ViewPager that moves forward one page at a time on a java.util.Timer and wraps to the first
 * page after the last. The constructor starts the timer at once, with a 3600 ms period. startTimer
 * and stopTimer create and cancel the timer, and the interval setter restarts a running timer.
 * Each run of the timer task moves to the UI thread through the hosting Activity, and the task's
 * page listener keeps its next-page index in step with swipes.
 */
package com.bridania.master.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollViewPager extends ViewPager {

    private static final String TAG = AutoScrollViewPager.class.getSimpleName();

    private Timer timer;
    private long pagingInterval;
    private boolean shouldAutoStart;

    public AutoScrollViewPager(Context context){
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    private void init() {
        // Milliseconds between page changes; Timer.scheduleAtFixedRate throws
        // IllegalArgumentException for a period of zero or less.
        pagingInterval = 3600;
        shouldAutoStart = true;
        if (shouldAutoStart) {
            startTimer();
        }
    }

    /**
     * Returns null when the context is not an Activity: the cast throws ClassCastException, which
     * is caught, and the task then skips that run.
     */
    private Activity getActivity() {
        Activity activity = null;
        try {
            activity = (Activity) getContext();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return activity;
    }

    public void setPagingInterval(long pagingInterval) {
        this.pagingInterval = pagingInterval;
        // The old timer is cancelled before a new one starts, so two timers never drive the same
        // pager; a stopped pager stays stopped.
        if (timer != null) {
            stopTimer();
            startTimer();
        }
    }

    /**
     * Passing true only stores the flag; it does not start a timer.
     */
    public void setShouldAutoStart(boolean shouldAutoStart) {
        this.shouldAutoStart = shouldAutoStart;
        // The constructor has already started the timer.
        if (!shouldAutoStart) {
            stopTimer();
        }
    }

    public final void startTimer() {
        // A cancelled Timer cannot be scheduled again, so each start builds a new one; the first
        // page change runs at once, with delay 0.
        timer = new Timer();
        // Each new task installs its own page listener, which replaces the listener of any earlier
        // task, and its page index starts again at 0.
        timer.scheduleAtFixedRate(new AutoScrollTask(this), 0, pagingInterval);
    }

    public final void stopTimer() {
        //cancel timer and set to null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private final class AutoScrollTask extends TimerTask {

        /**
         * Index of the page the next run will show. With 3 pages, the runs show 0, 1 and 2;
         * currentPage then reaches 3, equals the count and is reset, so page 0 follows.
         */
        int currentPage = 0;
        ViewPager viewPager;

        public AutoScrollTask(final ViewPager viewPager) {
            this.viewPager = viewPager;
            // Keeps currentPage in step with manual swipes, so auto-scroll resumes after the page
            // the user picked.
            viewPager.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public final void onPageSelected(final int position) {
                    currentPage = position + 1;
                }

                @Override
                public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                }

                @Override
                public final void onPageScrollStateChanged(final int state) {
                }
            });
        }

        @Override
        public final void run() {
            if (getActivity() != null) {
                // Timer tasks run on the timer's own thread, and the ViewPager may only be changed
                // on the UI thread.
                getActivity().runOnUiThread(new Runnable(){

                    @Override
                    public final void run(){
                        if(AutoScrollTask.this.viewPager.getAdapter() != null){
                            // wrap around to the first page after the last one
                            if(AutoScrollTask.this.currentPage == AutoScrollTask.this.viewPager.getAdapter().getCount()){
                                AutoScrollTask.this.currentPage = 0;
                            }
                            // The post-increment passes the old index and leaves currentPage one
                            // ahead; if setCurrentItem fires onPageSelected, the listener writes
                            // the same value.
                            AutoScrollTask.this.viewPager.setCurrentItem(AutoScrollTask.this.currentPage++);
                        }
                    }

                });
            }
        }
    }
}
