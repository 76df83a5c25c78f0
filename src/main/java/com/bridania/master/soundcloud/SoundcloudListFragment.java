/*
 * The song list page of the SoundCloud pager. Once both the view exists and songs have arrived
 * through setSongList, refreshAdapter builds a SoundcloudListAdapter and a click handler that
 * pauses, resumes or switches songs on the shared RadioPlayer. Playback callbacks from the
 * superclass keep the adapter's current song id in sync. They also draw the playing row's
 * progress, scaled to 0–320, straight into its visible ProgressBar. Before a song from this list
 * plays, the player's stream URL and song list are pointed at this fragment's user and songs if
 * needed.
 */
package com.bridania.master.soundcloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bridania.master.AppResources;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.radio.RadioPlayer;

import java.util.List;

public class SoundcloudListFragment extends SoundcloudRootFragment {

    public static final String TAG = SoundcloudListFragment.class.getSimpleName();
    private ListView listView;
    private View emptyView;
    private SoundcloudListAdapter adapter;
    /**
     * Child index of the playing row within the visible rows, recomputed on every tick.
     */
    private int playingPosition;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Songs may arrive before onViewCreated; the flag keeps setSongList from touching a null
     * listView, and onViewCreated then builds the adapter for songs that came early.
     */
    private boolean viewReady = false;

    @Override
    public final String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(AppResources.LayoutRes.soundcloud_radio_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(AppResources.IdRes.soundcloud_list_view);
        emptyView = view.findViewById(AppResources.IdRes.soundcloud_listview_empty);

        viewReady = true;
        refreshAdapter();
    }

    @Override
    public final void setSongList(List<SoundcloudSong> songs) {
        super.setSongList(songs);

        if (viewReady) {
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // With no songs only the empty view shows; adapter and listView keep their previous state.
        if (getSongCount() > 0) {
            emptyView.setVisibility(View.GONE);

            adapter = new SoundcloudListAdapter(songs, mFestRadio, AppSettings.getInstance().isFestRadio());

            itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicking the current song pauses it while it plays and resumes it when the
                    // player still holds a stream. Clicking any other song clears the old row's
                    // progress and starts the new one. In every case the adapter then marks the
                    // clicked id.
                    if (RadioPlayer.getInstance(getActivity()).mediaPlayer.isPlaying() && isCurrentSong(id)) {
                        RadioPlayer.getInstance(getActivity()).pause();
                    } else if (RadioPlayer.getInstance(getActivity()).hasStream() && isCurrentSong(id)) {
                        RadioPlayer.getInstance(getActivity()).resume();
                    } else {
                        resetRowProgress(mCurrentSongId);
                        playSongIfPresent(id);
                    }
                    adapter.setCurrentSongId(id);
                }
            };

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void playSongById(long id) {
        // Only marks the row in the adapter; starting playback is left to the superclass.
        adapter.setCurrentSongId(id);
    }

    @Override
    protected final void playSong(SoundcloudSong song) {
        String streamUrl = RadioPlayer.getStreamUrl();

        new StringBuilder("List - playSong() - Soundcloud user = ").append(mSoundcloudUser);
        // On the first play from this list, or after another user's stream, the player is pointed
        // at this user and given this list's songs.
        if (streamUrl == null || !streamUrl.equals(mSoundcloudUser)) {
            RadioPlayer.setStreamUrl(mSoundcloudUser);
            RadioPlayer.getInstance(getActivity()).songs = songs;
        }

        super.playSong(song);
    }

    @Override
    public final void onProgress(long msec) {
        super.onProgress(msec);
    }

    @Override
    public final void onStateChanged(final long id, boolean playing) {
        super.onStateChanged(id, playing);

        // Progress is reset for the song whose state changed before the adapter marks it on the UI
        // thread.
        resetRowProgress(id);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setCurrentSongId(id);
                }
            }
        });
    }

    /*
     * For the list view, we're only going to update the playing song's
     * progress.
     */
    @Override
    public final boolean onTick(final long id, int elapsedTime) {
        // The progress is seconds × 320 / duration, so 90 s into a 180 s song gives 160 of 320.
        // The row is found through mCurrentIndex, and playingPosition turns that adapter index
        // into a child index: index 7 with row 5 first visible gives child 2.
        super.onTick(id, elapsedTime);
        SoundcloudSong mPlayingSong = findSongById(id);
        if (mPlayingSong != null) {
            final int duration = mPlayingSong.duration;
            int seconds = elapsedTime / 1000;
            int progress = (seconds * 320) / duration;
            adapter.getSong(mCurrentIndex).progress = progress;
            playingPosition = mCurrentIndex - listView.getFirstVisiblePosition();
            // Update the progress meter for the now playing item
            if (mCurrentIndex >= listView.getFirstVisiblePosition()
                    && mCurrentIndex <= listView.getLastVisiblePosition()) {
                View childView = listView.getChildAt(playingPosition);

                // The row may not be laid out.
                if (childView != null) {
                    ProgressBar progressBar = (ProgressBar) childView
                            .findViewById(AppResources.IdRes.soundcloud_list_item_progress_bar);

                    // No progress is drawn during the first second, since seconds is still 0
                    // there.
                    if (progressBar != null && seconds > 0) {
                        progressBar.setProgress(progress);
                        progressBar.setMax(320);
                    }
                }
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setCurrentSongId(id);
                }
            });
        }
        return true;
    }

    /*
     * Resets the progress of the rows showing the given song to 0.
     */
    private void resetRowProgress(long songId) {
        // Visible child i shows adapter position firstVisible + i. Each matching row has its
        // stored progress and bar set to 0, and the loop returns early at the first matching row
        // that lacks a view or a bar.
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (adapter.getSong(listView.getFirstVisiblePosition() + i).id == songId) {
                adapter.getSong(listView.getFirstVisiblePosition() + i).progress = 0;
                View childView = listView.getChildAt(i);
                if (childView == null) {
                    return;
                }
                ProgressBar progress = (ProgressBar) childView.findViewById(AppResources.IdRes.soundcloud_list_item_progress_bar);
                if (progress == null) {
                    return;
                }
                progress.setProgress(0);
                progress.setMax(320);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen name logged includes the player's current stream URL, which is the SoundCloud
        // user name.
        Analytics.logScreen(getActivity(), getString(AppResources.StringIds.analytics_screen_artist_playlist) + ": " + RadioPlayer.getStreamUrl());
    }

    @Override
    public final boolean isPlaybackExclusive() {
        // Returning false tells the superclass that this page's playback is not exclusive.
        return false;
    }
}
