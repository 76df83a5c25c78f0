package com.bridania.master.sharing;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedules the user's Facebook friends share. Friends are known only through a Facebook
 * sign-in; without one nobody shares a schedule. While an app screen is in front the friends'
 * schedules are kept up to date in the background.
 */
public final class SharingManager {

    private static final String TAG = SharingManager.class.getSimpleName();

    private static SharingManager instance;

    private static List<Schedule> friendSchedules = new ArrayList<Schedule>();
    private static AsyncTask<Object, Object, List<Schedule>> refreshTask;

    private SharingManager() {
    }

    public static synchronized SharingManager getInstance() {
        if (instance == null) {
            instance = new SharingManager();
        }
        return instance;
    }

    /** The schedules of the list that hold the event; null for a null list. */
    public static List<Schedule> getSchedulesForEvent(long eventId, List<Schedule> schedules) {
        if (schedules == null) {
            return null;
        }
        List<Schedule> result = new ArrayList<Schedule>();
        for (Schedule schedule : schedules) {
            if (schedule.eventIds.contains(eventId)) {
                result.add(schedule);
            }
        }
        return result;
    }

    /**
     * Loads the friends' shared schedules and keeps them. Without a Facebook sign-in there are
     * none. Blocks, so it must not run on the main thread.
     */
    public static List<Schedule> loadFriendSchedules() {
        List<Schedule> schedules = new ArrayList<Schedule>();
        if (AccessToken.getCurrentAccessToken() != null) {
            // No schedule-sharing server is configured for this app, so no friend shares one.
            Log.w(TAG, "No schedule-sharing server configured");
        }
        synchronized (SharingManager.class) {
            friendSchedules = schedules;
        }
        return schedules;
    }

    /** The friends' schedules loaded last. */
    public static synchronized List<Schedule> getFriendSchedules() {
        return friendSchedules;
    }

    /** Starts refreshing the friends' schedules in the background. */
    public static synchronized void onActivityResumed() {
        if (refreshTask != null) {
            return;
        }
        refreshTask = new AsyncTask<Object, Object, List<Schedule>>() {
            @Override
            protected List<Schedule> doInBackground(Object... params) {
                return loadFriendSchedules();
            }

            @Override
            protected void onPostExecute(List<Schedule> schedules) {
                synchronized (SharingManager.class) {
                    refreshTask = null;
                }
            }

            @Override
            protected void onCancelled(List<Schedule> schedules) {
                synchronized (SharingManager.class) {
                    refreshTask = null;
                }
            }
        };
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Stops a refresh still running. */
    public static synchronized void onActivityPaused() {
        if (refreshTask != null) {
            refreshTask.cancel(false);
        }
    }
}
