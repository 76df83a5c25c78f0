package com.bridania.master.sharing;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.facebook.FacebookUtils;
import com.bridania.master.facebook.sharing.FacebookFriend;
import com.bridania.master.model.EventQuery;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.NetworkUtils;
import com.facebook.AccessToken;
import com.facebook.Profile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The schedules the user's Facebook friends share, through the festival API, where the user's own
 * schedule is shared too. Friends are known only through a Facebook sign-in; without one nobody
 * shares a schedule. While an app screen is in front the friends' schedules are kept up to date in
 * the background.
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
     * Shares the user's schedule and loads the friends' shared schedules, and keeps them. Without a
     * Facebook sign-in there are none. Blocks, so it must not run on the main thread.
     */
    public static List<Schedule> loadFriendSchedules() {
        List<Schedule> schedules = new ArrayList<Schedule>();
        Profile profile = Profile.getCurrentProfile();
        if (AccessToken.getCurrentAccessToken() != null && profile != null) {
            try {
                postSchedule(profile.getId());
                List<FacebookFriend> friends = FacebookUtils.loadFriends();
                if (!friends.isEmpty()) {
                    schedules = fetchSchedules(friends);
                }
            } catch (Exception e) {
                Log.w(TAG, "Schedule sharing failed", e);
            }
        }
        synchronized (SharingManager.class) {
            friendSchedules = schedules;
        }
        return schedules;
    }

    /** Where the schedules of this app's users are kept. */
    private static String getSchedulesUrl() {
        return AppSettings.getGlobalPreferences().getApiBaseUrl() + "/api/Fest.svc/sharing/schedules/"
                + ActiveAppSettings.getGlobalPreferences().getAppId();
    }

    /** Posts the user's schedule, {"FacebookId", "EventIds"}, as this Facebook user's. */
    private static void postSchedule(String facebookId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("FacebookId", facebookId);
        json.put("EventIds", new JSONArray(EventQuery.getScheduledEventIds(DatabaseProvider.getUserDatabase())));

        HttpURLConnection connection = NetworkUtils.openUrl(getSchedulesUrl());
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
            NetworkUtils.getContentStream(connection).close();
        } finally {
            connection.disconnect();
        }
    }

    /** The schedules the friends have shared. */
    private static List<Schedule> fetchSchedules(List<FacebookFriend> friends) throws Exception {
        List<String> ids = new ArrayList<String>();
        for (FacebookFriend friend : friends) {
            ids.add(friend.id);
        }
        String url = getSchedulesUrl() + "?FacebookIds=" + URLEncoder.encode(TextUtils.join(",", ids), "UTF-8");
        HttpURLConnection connection = NetworkUtils.openUrl(url);
        List<Schedule> schedules = new ArrayList<Schedule>();
        try {
            JSONArray array = new JSONArray(NetworkUtils.readStream(NetworkUtils.getContentStream(connection)));
            for (int i = 0; i < array.length(); i++) {
                JSONObject schedule = array.getJSONObject(i);
                JSONArray eventIds = schedule.getJSONArray("EventIds");
                List<Long> events = new ArrayList<Long>();
                for (int j = 0; j < eventIds.length(); j++) {
                    events.add(eventIds.getLong(j));
                }
                schedules.add(new Schedule(schedule.getString("FacebookId"), events));
            }
        } finally {
            connection.disconnect();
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
