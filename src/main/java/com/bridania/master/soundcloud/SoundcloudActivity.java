/*
 * Hosts SoundCloud playback as a two-page pager, a radio page followed by a song list page, both
 * given the same arguments. Those arguments are the SoundCloud user and whether the source is
 * radio or artist, read from the extras that createRadioIntent and createArtistIntent set.
 * onCreate starts FetchSongsTask, which builds a request URL, parses the returned tracks into
 * songs and sends them to the fragments as a local DATA_RECEIVE broadcast. A failed fetch shows a
 * toast and closes the activity. The static factories also decide whether the shared RadioPlayer
 * is reset to the new user's stream. Song changes from the fragments go out as a SONG_RECEIVE
 * broadcast.
 */
package com.bridania.master.soundcloud;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.base.PagerActivity;
import com.bridania.master.preferences.AppModeConfig;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.radio.RadioPlayer;
import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.ClassResolver;
import com.bridania.master.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundcloudActivity
        extends PagerActivity
        implements SoundcloudRadioFragment.RadioListener, SoundcloudRootFragment.PlaybackListener {

    public static final String TAG = SoundcloudActivity.class.getSimpleName();

    /**
     * Travels as a Serializable intent extra under soundcloud_type; it selects the URL logic in
     * FetchSongsTask and the reset rules in the intent factories.
     */
    public enum SourceType {
        RADIO,
        ARTIST
    }

    /**
     * Filled by FetchSongsTask on its background thread, then sent to the fragments from
     * onPostExecute.
     */
    private ArrayList<SoundcloudSong> songs;
    private String userName;
    private SourceType sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeEnabled = true;

        if(AppSettings.getModeConfig().getTransitionType() == AppModeConfig.TransitionType.SLIDEIN) {
            setDrawersEnabled(true);
        } else {
            setDrawersEnabled(false);
        }

        setTitle("SoundCloud");

        // Both extras come from the launching intent; the cast expects them to have been put by
        // createRadioIntent or createArtistIntent.
        userName = (String) BundleUtil.getExtra("soundcloud_user", new Bundle[]{getIntent().getExtras()});
        sourceType = (SourceType)BundleUtil.getExtra("soundcloud_type", new Bundle[]{getIntent().getExtras()});

        // Ensure the RadioPlayer has the latest callback
        RadioPlayer.setSoundcloudCallback(sourceType);

        List<CategoryPagerAdapter.TabItem> tabItems = new ArrayList<>();

        // One Bundle is shared by both tabs, so the radio page and the list page see the same user
        // and radio flag.
        Bundle fragArgs = new Bundle();
        if (sourceType == SourceType.RADIO) {
            fragArgs.putBoolean(SoundcloudRootFragment.EXTRA_IS_FEST_RADIO, true);
        } else {
            fragArgs.putBoolean(SoundcloudRootFragment.EXTRA_IS_FEST_RADIO, false);
        }

        fragArgs.putString(SoundcloudRootFragment.EXTRA_SOUNDCLOUD_USER, userName);

        tabItems.add(new CategoryPagerAdapter.TabItem(SoundcloudRadioFragment.class, getString(AppResources.StringIds.soundcloud_radio_title), "Radio", fragArgs));
        tabItems.add(new CategoryPagerAdapter.TabItem(SoundcloudListFragment.class, getString(AppResources.StringIds.soundcloud_list_title), "List", fragArgs));

        setPagerAdapter(new CategoryPagerAdapter(this, tabItems));

        // RadioPlayer keeps the SoundCloud user name as its stream URL, so a mismatch means
        // another user's stream and the pager starts on the radio page.
        if (RadioPlayer.getStreamUrl() == null || !RadioPlayer.getStreamUrl().equals(userName)) {
            viewPager.setCurrentItem(0);
        }

        if (sourceType == SourceType.RADIO) {
            // For radio sources, this title replaces the plain SoundCloud title set above.
            setTitle(AppResources.StringIds.radio_title);
        }

        // The list is created before the task starts, because fetchSongs clears and fills it.
        songs = new ArrayList<>();
        NetworkUtils.executeTask(new FetchSongsTask(), new Object[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Without the background audio feature, playback stops whenever the activity leaves the
        // foreground.
        if (!AppSettings.getInstance().isFeatureEnabled(AppResources.AppFeature.AP_HAS_BACKGROUND_AUDIO)) {
            RadioPlayer.getInstance(AppContextHolder.context).pause();
        }
    }

    /**
     * The target activity class is resolved from a string resource. The player is reset to the new
     * user unless that user is null or already streaming and either the player is playing or its
     * callback is set to something other than RADIO. For example, user B while user A plays leads
     * to a reset, while user A again during playback leaves the player alone.
     */
    public static Intent createRadioIntent(Context context, String soundcloudUser) {
        Intent intent = new Intent(context, ClassResolver.resolve(context, context.getString(AppResources.StringIds.launch_soundcloud_activity)));
        intent.putExtra("soundcloud_type", SourceType.RADIO);
        intent.putExtra("soundcloud_user", soundcloudUser);

        // A new non-null user skips the checks below and falls through to the reset.
        if (soundcloudUser != null && !soundcloudUser.equals(RadioPlayer.getStreamUrl())) {
            // A different user: reset below.
        } else if (RadioPlayer.getInstance(context).mediaPlayer.isPlaying()) {
            // Do nothing. Radio is playing.
            return intent;
        } else if (RadioPlayer.getInstance(context).getSoundcloudCallback() != null && !RadioPlayer.getInstance(context).getSoundcloudCallback().equals(SourceType.RADIO)) {
            return intent;
        }

        // Reset and try to play a new stream.
        RadioPlayer.getInstance(context).reset();
        RadioPlayer.setStreamUrlAndReset(soundcloudUser);

        return intent;
    }

    /**
     * Unlike createRadioIntent, this always targets SoundcloudActivity itself. For the same user
     * with a callback other than ARTIST, the player is left as is. Otherwise the player is reset
     * only when the discover feature is off.
     */
    public static Intent createArtistIntent(Context context, String soundcloudUser) {
        Intent intent = new Intent(context, SoundcloudActivity.class);
        intent.putExtra("soundcloud_type", SourceType.ARTIST);
        intent.putExtra("soundcloud_user", soundcloudUser);

        if (soundcloudUser != null && !soundcloudUser.equals(RadioPlayer.getStreamUrl())) {
            // continue
        } else if (RadioPlayer.getInstance(context).getSoundcloudCallback() != null && !RadioPlayer.getInstance(context).getSoundcloudCallback().equals(SourceType.ARTIST)) {
            return intent;
        }

        if (AppSettings.getInstance().isFeatureEnabled(AppResources.AppFeature.AP_SHOW_SOUNDCLOUD_DISCOVER)) {
            return intent;
        } else {
            // Reset and try to play a new stream.
            RadioPlayer.getInstance(context).reset();
            RadioPlayer.setStreamUrlAndReset(soundcloudUser);
            return intent;
        }
    }

    @Override
    public void onClickRadio(View view) {
        super.closeDrawers();
    }

    @Override
    public final void showSongList() {
        // Moves one page forward, from the radio page to the song list.
        setCurrentPage(viewPager.getCurrentItem() + 1);
    }

    @Override
    public final void onSongListEmpty() {
        // Show toast for errors related to network connectivity.
        Toast.makeText(this, AppResources.StringIds.soundcloud_connection_error, Toast.LENGTH_LONG).show();
        // An empty song list ends the activity right after the connection toast.
        finish();
    }

    @Override
    public final void onSongChanged(long id) {
        // A local broadcast, so only receivers inside this app get the new song id.
        Intent intent = new Intent("com.bridania.master.soundcloud.action.SONG_RECEIVE");
        intent.putExtra("soundcloud_song_id", id);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the radio page; only from there does it leave the activity.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A raw AsyncTask: doInBackground hands fetchSongs' Boolean back as an Object, and
     * onPostExecute casts it back.
     */
    private final class FetchSongsTask extends AsyncTask {

        private String clientId;
        private String baseUrl;
        private String secretToken;

        public FetchSongsTask() {
            // The keys are read when the task is constructed, on the thread that creates it in
            // onCreate.
            clientId = AppSettings.getModeConfig().getString(AppResources.StringIds.GP_KEYS_SOUNDCLOUD_CLIENT_ID);
            secretToken = AppSettings.getInstance().getSoundcloudSecretToken();
            // Starts as the resolve endpoint prefix; fetchSongs either appends a SoundCloud page
            // address to it or replaces it with a playlist request.
            baseUrl = "http://api.soundcloud.com/resolve.json?url=";
        }

        @Override
        protected final Object doInBackground(Object... args) {
            return fetchSongs();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            super.onPostExecute(success);

            if (success) {
                Intent intent = new Intent("com.bridania.master.soundcloud.action.DATA_RECEIVE");
                intent.putExtra("soundcloud_data_flag", true);
                // The whole parsed list goes out as a parcelable extra; receivers look for
                // soundcloud_data_flag and soundcloud_song_list.
                intent.putParcelableArrayListExtra("soundcloud_song_list", songs);
                LocalBroadcastManager.getInstance(SoundcloudActivity.this).sendBroadcast(intent);
            } else {
                Toast.makeText(AppContextHolder.context, "Artist not available", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        /**
         * For ARTIST sources, a non-empty userName resolves that user's tracks page, and otherwise
         * the artist URL from settings is used. For RADIO sources, a non-empty secret token
         * fetches the playlist named by the AP_SOUNDCLOUD_USERNAME string with that token. Without
         * a token, that name's tracks page is used, and failing that, the artist URL. Every
         * variant ends with the client id.
         */
        private Boolean fetchSongs() {
            final String defaultSoundCloudUrl = AppSettings.getInstance().getArtistUrl();

            final String defaultSoundCloudUsername = AppSettings.getInstance().getString(AppResources.StringIds.AP_SOUNDCLOUD_USERNAME);

            if (sourceType == SourceType.ARTIST) {
                if (userName != null && !"".equalsIgnoreCase(userName)) {
                    baseUrl = baseUrl + "http://soundcloud.com/" + userName + "/tracks&client_id=" + clientId;
                } else {
                    baseUrl += defaultSoundCloudUrl+"&client_id="+clientId;
                }
            } else {
                // RADIO
                if (secretToken != null && !"".equalsIgnoreCase(secretToken)) {
                    baseUrl = "https://api.soundcloud.com/playlists/" + defaultSoundCloudUsername + ".json?secret_token=" + secretToken + "&client_id=" + clientId;
                } else if (defaultSoundCloudUsername != null && !"".equalsIgnoreCase(defaultSoundCloudUsername)) {
                    baseUrl = baseUrl + "http://soundcloud.com/" + defaultSoundCloudUsername + "/tracks&client_id=" + clientId;
                } else {
                    baseUrl += defaultSoundCloudUrl+"&client_id="+clientId;
                }
            }

            new StringBuilder("Fetching soundcloud data from ").append(baseUrl);

            // The resolve URL answers with the tracks JSON (the redirect is followed).
            String response = NetworkUtils.fetch(baseUrl);

            // A missing body or an empty JSON array both count as failure, which makes
            // onPostExecute show the toast and finish.
            if (response == null || response.equals("[]")) {
                Log.e(TAG, "SoundCloudData download failed for "+userName);
                return false;
            }

            JSONArray tracks;

            // Two reply shapes are accepted: a top-level array of tracks, or an object holding
            // them under tracks, as a playlist reply does.
            try {
                // Assume the track request returned an array
                tracks = new JSONArray(response);
            } catch (JSONException e) {
                try {
                    // Fallback to an object with a tracks array
                    tracks = new JSONObject(response).getJSONArray("tracks");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // An unparseable body counts as failure too.
                    return false;
                }
            }

            try {
                // Cleared first so that only this response's tracks end up in the shared list.
                songs.clear();
                for (int i = 0; i < tracks.length(); i++) {
                    JSONObject trackObj = tracks.getJSONObject(i);

                    // Only add streamable tracks
                    if (trackObj.optBoolean("streamable", true)) {
                        SoundcloudSong song = new SoundcloudSong();
                        // id, duration, title, stream_url, artwork_url and created_at are read
                        // with get calls that throw when the key is absent; the remaining fields
                        // use opt defaults.
                        song.id = trackObj.getLong("id");
                        // Milliseconds become whole seconds by long division, for example 215999
                        // ms gives 215.
                        song.duration = (int) Math.floor(trackObj.getLong("duration") / 1000);
                        song.title = trackObj.getString("title");
                        song.streamUrl = trackObj.getString("stream_url");
                        song.artworkUrl = trackObj.getString("artwork_url");
                        // A missing favoritings or comment count adds 0, so 12 favorites and no
                        // comment key give 12.
                        song.interactionCount = trackObj.optInt("favoritings_count", 0) + trackObj.optInt("comment_count", 0);
                        song.createdAt = NetworkUtils.parseDate(trackObj.getString("created_at"));

                        // Uploader details are optional; without a user object the song keeps its
                        // default user fields.
                        JSONObject userObj = trackObj.optJSONObject("user");
                        song.description = trackObj.optString("description");

                        if (userObj != null) {
                            song.user.username = userObj.optString("username");
                            song.user.uri = userObj.optString("uri");
                            song.user.avatarUrl = userObj.optString("avatar_url");
                        }

                        songs.add(song);
                    }
                }
                return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }
}
