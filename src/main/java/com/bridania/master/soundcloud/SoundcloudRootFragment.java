package com.bridania.master.soundcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.bridania.master.AppResources.StringIds;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.radio.RadioPlayer;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Root class for Soundcloud View Classes.
 * Manages the underlying business logic for providing a playlist to an activity implementing the view.
 * Handles things like next, previous, setting songs and keeping track of the current song.
 *
 */
public abstract class SoundcloudRootFragment extends BaseFragment implements RadioPlayer.ProgressListener {
    public static final String CLASS_TAG = SoundcloudRootFragment.class.getSimpleName();
    public static final String EXTRA_IS_FEST_RADIO = CLASS_TAG + "_is_fest_radio";
    public static final String EXTRA_SOUNDCLOUD_USER = CLASS_TAG + "_soundcloud_user";
    /**
     * Array containing the list of songs passed to the fragment.
     */
    protected ArrayList<SoundcloudSong> songs = new ArrayList<>();

    /**
     * Playback listener defined by the hosting activity.
     */
    protected SoundcloudRootFragment.PlaybackListener listener;

    /**
     * Progress dialog shown while the songs are loading.
     */
    private ProgressDialog dialog;

    /**
     * <code>String</code> passed from the hosting activity denoting the user whose soundcloud feed
     * is being parsed.
     */
    protected String mSoundcloudUser;

    /**
     * <code>Boolean</code> indicating whether the Fragment was activated by a FestRadio request or
     * not.
     */
    protected boolean mFestRadio;

    /**
     * <code>Integer</code> indicating the current song index consisting of the index of the song
     * in the current songs array list that is being played or otherwise loaded.
     */
    protected int mCurrentIndex;

    /**
     * <code>Long</code> representing the ID of the current song being played or loaded, if any.
     */
    protected long mCurrentSongId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        listener = getListener(PlaybackListener.class);

        RadioPlayer mediaPlayer = RadioPlayer.getInstance(getActivity());
        String tag = getFragmentTag();
        if (!mediaPlayer.progressListeners.containsKey(tag)) {
            mediaPlayer.progressListeners.put(tag, this);
        }

        mFestRadio = BundleUtil.getArg(EXTRA_IS_FEST_RADIO, false, getArguments());
        mSoundcloudUser = (String) BundleUtil.getArrayArg(EXTRA_SOUNDCLOUD_USER, new Bundle[]{getArguments()});

        // Register receivers, for the app's own broadcasts only
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mSongDataReceiver, new IntentFilter("com.bridania.master.soundcloud.action.DATA_RECEIVE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mSongIdReceiver, new IntentFilter("com.bridania.master.soundcloud.action.SONG_RECEIVE"));

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getResources().getString(StringIds.soundcloud_loading));
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtils.handleIntent(getActivity().getIntent(), getActivity());
        NetworkUtils.handleIntentData(getActivity().getIntent(), getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        RadioPlayer mediaPlayer = RadioPlayer.getInstance(getActivity());
        String tag = getFragmentTag();
        if (mediaPlayer.progressListeners.containsKey(tag)) {
            mediaPlayer.progressListeners.remove(tag);
        }

        // Unregister receivers
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSongDataReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSongIdReceiver);
        dialog.dismiss();
    }

    // --

    /**
     * Default handler for <code>RadioPlayback.ProgressListener</code> progress listener implement.
     * Method sets the current song id, passes the current index to the player and invokes the
     * abstract method playSongById to update the UI.
     *
     * @param id <code>Long</code> ID of song which is currently be played.
     */
    @Override
    public void onProgress(long id) {
        mCurrentSongId = id;
        RadioPlayer.getInstance(getActivity());
        RadioPlayer.setIndex(mCurrentIndex);
        playSongById(id);
    }

    /**
     * Default handler for <code>RadioPlayback.ProgressListener</code> stateChange listener method.
     *
     * If the next song should be played and there is another song in the <code>ArrayList</code>
     * songs, plays it. Only a page that owns playback (isPlaybackExclusive) advances, so the two
     * pages don't both start the next song.
     * @param id <code>Long</code> ID of song which is currently be played.
     * @param shouldAutoPlayNext Boolean indicating if the next song should be played after setting
     *                           the current song, which means that the current song should be
     *                           considered complete.
     */
    @Override
    public void onStateChanged(long id, boolean shouldAutoPlayNext) {
        if (shouldAutoPlayNext && hasNext() && isPlaybackExclusive()) {
            playNext();
        }
    }

    /**
     * Default handler for <code>RadioPlayback.ProgressListener</code> tick listener method.
     *
     * @param id <code>Long</code> ID of song which is currently be played.
     * @param timeElapsed <code>Integer</code> time elapsed since beginning to play the current song.
     * @return always <code>true</code>.
     */
    @Override
    public boolean onTick(long id, int timeElapsed) {
        return true;
    }

    /**
     * Sets the list of songs to be played and notifies the hosting activity if it is empty.
     *
     * @param songList <code>List<SoundcloudSong></code> main list of <code>SoundcloudSong</code>
     *                 songs to be available by the fragment.
     */
    public void setSongList(List<SoundcloudSong> songList) {
        songs = (ArrayList<SoundcloudSong>) songList;
        if (songs.isEmpty()) {
            listener.onSongListEmpty();
        }
    }
    /**
     * Sets the current song to be updated for playback or seek.
     *
     * @param songId <code>Long</code> ID of the current song to be loaded or sought.
     * @return <code>Boolean</code> indicating if the current song was actually reset in the call.
     */
    protected boolean setCurrentSong(long songId) {
        boolean songChanged = false;

        if (!isCurrentSong(songId)) {
            mCurrentSongId = songId;
            songChanged = true;

            int index = 0;
            // update song index
            for (; index < getSongCount(); index++) {
                if (mCurrentSongId == songs.get(index).id) {
                    mCurrentIndex = index;
                    break;
                }
            }

            new StringBuilder("Root - setCurrentSong(): current index set to ").append(mCurrentIndex);
        }

        return songChanged;
    }

    // Methods for managing the list of songs, side-stepping nulls

    /**
     * Retrieves the number constituting the size of the song queue.
     *
     * @return <code>Integer</code> song count of the songs queue.
     */
    protected final int getSongCount() {
        return (songs == null) ? 0 : songs.size();
    }

    /**
     * Gets the song attached to the Integer Index in the queue.
     *
     * @param index <code>Integer</code> index of the desired <code>SoundcloudSong</code> song.
     * @return <code>SoundcloudSong</code> associated with the Index value.
     */
    protected final SoundcloudSong getSong(int index) {
        return (index >= getSongCount()) ? null : songs.get(index);
    }

    /**
     * Iterates through the queue for a song id match.
     * Marks as returning null if no match is found.
     *
     * @param songId <code>Long</code> ID of song
     * @return <code>SoundcloudSong</code> that is being searched for based on the value of songId
     *         or null if not found.
     */
    protected final SoundcloudSong findSongById(long songId) {
        if (songs != null) {
            for (SoundcloudSong song : songs) {
                if (song.id == songId) {
                    return song;
                }
            }
        }
        return null;
    }

    // Playback methods

    /**
     * Starts playing the song at the <code>Integer</code> index value passed to the method,
     * if there is one.
     *
     * @param index <code>Integer</code> of the index containing the song queried by the method call.
     */
    protected final void playIndex(int index) {
        SoundcloudSong song = getSong(index);
        if (song != null) {
            playSong(song);
        }
    }

    /**
     * Attempts to play a song based on the long  value of the songID passed to the method.
     * If the song is actually present in the songs queue it will then be passed into the PlaySong
     * method.
     *
     * @param songId <code>Long</code> ID of the song desired to be played
     */
    protected final void playSongIfPresent(long songId) {
        if (findSongById(songId) != null) {
            playSong(findSongById(songId));
        }
    }

    /**
     * Plays the given <code>SoundcloudSong</code>, or pauses the player if it is already the
     * current song.
     *
     * Tracks an analytics event with the user's name and the song name being listened to and
     * notifies the listener of the new song.
     *
     * @param song <code>SoundcloudSong</code> desired to be played.
     */
    protected void playSong(SoundcloudSong song) {
        RadioPlayer mediaPlayer = RadioPlayer.getInstance(getActivity());
        String streamUrl = mediaPlayer.getStreamUrl();
        new StringBuilder("List - playSong() - Soundcloud user = ").append(mSoundcloudUser);
        if (null == streamUrl) {
            mediaPlayer.setStreamUrl(mSoundcloudUser);
            mediaPlayer.songs = songs;
        }

        boolean shouldPause = song.id == mCurrentSongId;

        if (shouldPause) {
            mediaPlayer.pause();
        } else if (song != null) {
            mediaPlayer.play(appendClientId(song.streamUrl), song.id);
            Analytics.trackEvent(getActivity(),
                                 getResources().getString(StringIds.analytics_category_radio),
                                 getResources().getString(StringIds.analytics_action_listened),
                                 song.user.username + " - " + song.title);
            listener.onSongChanged(song.id);
        }
    }

    /**
     * Resets the user's RadioPlayer session.
     */
    protected final void stopPlayer() {
        RadioPlayer.getInstance(getActivity()).reset();
    }

    /**
     * Checks to see if the songID passed to the method is the ID of the current song being played.
     *
     * @param songId <code>Long</code> ID to validate
     * @return <code>true</code> if the ID is the current song ID.
     */
    protected final boolean isCurrentSong(long songId) {
        return songId == mCurrentSongId;
    }

    /**
     * Traverses the songs queue until the current song is reached, then plays the song after it
     * and sets its index as the current index.
     */
    public final void playNext() {
        boolean active = true;
        boolean foundCurr = false;
        for (int index = 0, songCount = getSongCount(); index < songCount && active; index++) {
            if (foundCurr) {
                active = false;
            }

            foundCurr = checkSongMatch(index, foundCurr);
            if (!active) {
                mCurrentIndex = index;
            }
        }
    }

    /**
     * Traverses the songs queue backwards until the current song is reached, then plays the song
     * before it and sets its index as the current index.
     */
    public final void playPrevious() {
        boolean active = true;
        boolean foundCurr = false;
        for (int index = getSongCount() - 1; index >= 0 && active; index--) {
            if (foundCurr) {
                active = false;
            }

            foundCurr = checkSongMatch(index, foundCurr);
            if (!active) {
                mCurrentIndex = index;
            }
        }
    }

    /**
     * If the current song was already found, plays the song at the index. Otherwise checks if the
     * song at the index is the current song.
     *
     * @param index <code>Integer</code> index of the song in the queue which will be validated.
     * @param currentSongFound  <code>Boolean</code> indicating if we have reached past the current
     *                                               song id or not.
     * @return <code>Boolean</code> indicating if the song at the index is the current song.
     */
    private boolean checkSongMatch(int index, boolean currentSongFound) {
        boolean songFound = currentSongFound;
        SoundcloudSong song = getSong(index);
        if (songFound) {
            playSong(song);
            songFound = false;
        } else {
            // we found it!
            songFound = song.id == songs.get(mCurrentIndex).id;
        }

        return songFound;
    }

    // Queue navigation methods

    /**
     * Method indicates if there is a song after the current one.
     *
     * @return <code>Boolean</code> indicating whether the current index is before the last song.
     */
    protected final boolean hasNext() {
        return songs != null && mCurrentIndex < getSongCount() - 1;
    }

    /**
     * Method indicates if there is a song before the current one.
     *
     * @return <code>Boolean</code> indicating whether the current index is greater than 0.
     */
    protected final boolean hasPrevious() {
        return songs != null && mCurrentIndex > 0;
    }

    /**
     * Appends the Soundcloud client id to the given track URL.
     *
     * @param query <code>String</code> url to extend.
     * @return <code>String</code> url of the Soundcloud track.
     */
    public static String appendClientId(String query) {
        if (query.contains("?")) {
            return (query + "&client_id=" + ActiveAppSettings.getRemoteConfig()
                    .getString(StringIds.GP_KEYS_SOUNDCLOUD_CLIENT_ID));
        } else {
            return (query + "?client_id=" + ActiveAppSettings.getRemoteConfig()
                    .getString(StringIds.GP_KEYS_SOUNDCLOUD_CLIENT_ID));
        }
    }

    // Listeners

    // -- Interface.

    /**
     * Listener implemented by the host activity. It will be notified when the current song
     * changes or the song list is empty.
     *
     */
    public interface PlaybackListener {

        /**
         * Indicates that the current song has changed.
         *
         * @param currentSongId <code>Long</code> current song ID.
         */
        public void onSongChanged(long currentSongId);

        /**
         * Called when the songlist is empty.
         */
        public void onSongListEmpty();
    }

    // -- BroadcastReceiver.

    /**
     * This class receives a song ID from a broadcast and sets it as the current song.
     *
     * @see BroadcastReceiver
     */
    private final class SongIdReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            long songId =  intent.getLongExtra("soundcloud_song_id", -1L);
            if (songId != -1L) {
                setCurrentSong(songId);
            }
        }
    }

    private SongIdReceiver mSongIdReceiver = new SongIdReceiver();

    /**
     * <code>BroadcastReceiver</code> configured to receive the loaded Soundcloud song list.
     *
     * @see BroadcastReceiver
     */
    protected class SoundcloudSongDataReceiver extends BroadcastReceiver {
        /**
         * Upon receiving a broadcast, retrieves the success flag and the song list from the
         * intent, sets the song list on success and dismisses the loading dialog.
         *
         * @param context <code>Context</code> activity from the receiver inhabits.
         * @param intent <code>Intent</code> received from the data request.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("soundcloud_data_flag", false);
            ArrayList<SoundcloudSong> data = intent.getParcelableArrayListExtra("soundcloud_song_list");

            if (success) {
                setSongList(data);
            }
            dialog.dismiss();
        }
    }

    private SoundcloudSongDataReceiver mSongDataReceiver = new SoundcloudSongDataReceiver();

    // Abstracts

    /**
     * Method should update the UI for the song with the given id.
     *
     * @param songId <code>Long</code> ID of the current song.
     */
    protected abstract void playSongById(long songId);

    /**
     * Returns the view fragment TAG.
     *
     * @return <code>String</code> defining the TAG.
     */
    public abstract String getFragmentTag();

    // Helper methods

    /**
     * Formats a time in seconds as minutes and seconds.
     *
     * @param timeInSeconds <code>Integer</code> time in seconds.
     * @return String representation of time in minutes and seconds.
     */
    protected static String formatTime(int timeInSeconds) {
        int minutes = timeInSeconds / 60;
        int seconds = timeInSeconds % 60;
        String formattedTemp = "" + minutes;
        if (seconds < 10) {
            formattedTemp += ":0" + seconds;
        } else {
            formattedTemp += ":" + seconds;
        }
        return formattedTemp;
    }
}
