package com.bridania.master.soundcloud;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridania.master.AppResources.DrawableRes;
import com.bridania.master.AppResources.IdRes;
import com.bridania.master.AppResources.LayoutRes;
import com.bridania.master.base.ViewClickBinder;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.radio.RadioPlayer;
import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.AspectRatioImageView;
import com.bridania.master.view.FestImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for displaying Radio controls.
 */
public class SoundcloudRadioFragment extends SoundcloudRootFragment implements View.OnClickListener {

    /**
     * Tag for this fragment.
     */
    public static String TAG = SoundcloudRadioFragment.class.getSimpleName();

    @Override
    public final String getFragmentTag() {
        return TAG;
    }

    /**
     * Activities that use this should implement this <code>Interface</code>.
     *
     */
    public interface RadioListener extends PlaybackListener {
        /**
         * Indicates when the user has selected to view the full song list.
         */
        public void showSongList();
    }

    /**
     * Interface - Radio Mode listener.
     */
    private RadioListener mRadioListener;

    /**
     * Stores whether the view has finished loading or not.
     */
    private boolean mIsReady = false;

    /**
     * Song list received while the player was already playing.
     */
    private List<SoundcloudSong> mListTemp;

    /**
     * Radio Mode album cover image.
     */
    private AspectRatioImageView mImage;

    /**
     * Radio Mode song name.
     */
    private TextView mSongText;

    /**
     * Radio Mode artist name.
     */
    private TextView mArtistText;

    /**
     * Radio mode progress bar to be updated during playback.
     */
    private ProgressBar mProgress;

    /**
     * Radio Mode song elapsed text.
     */
    private TextView mElapsedText;

    /**
     * Radio Mode remaining song time text.
     */
    private TextView mRemainingText;

    /**
     * Radio Mode button to activate list view.
     */
    private View mListButton;

    /**
     * Radio mode info button to show track details.
     */
    private View mInfoButton;

    /**
     * Radio mode play/pause toggle button.
     */
    private FestImageView mPlayPauseButton;

    /**
     * Radio mode next song button.
     */
    private ImageView mNextButton;

    /**
     * Radio mode previous song button.
     */
    private ImageView mPreviousButton;

    /**
     * Soundcloud info song data.
     */
    private String mInfoSong;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.soundcloud_radio_player, container, false);
    }

    /**
     * Executed when the view is ready for instantiation. Every instantiations executed here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mImage = (AspectRatioImageView) view.findViewById(IdRes.radio_album_art);
        mSongText = (TextView) view.findViewById(IdRes.radio_song_name);
        mArtistText = (TextView)view.findViewById(IdRes.radio_artist_name);
        mProgress = (ProgressBar)view.findViewById(IdRes.radio_progress_bar);
        mElapsedText = (TextView) view.findViewById(IdRes.radio_song_elapsed_text);
        mRemainingText = (TextView) view.findViewById(IdRes.radio_song_remaining_text);

        // set fill color to match the app primary color
        LayerDrawable sliderDrawable = (LayerDrawable)mProgress.getProgressDrawable();
        Drawable fillDrawable = sliderDrawable.findDrawableByLayerId(android.R.id.progress);
        // set the color to be the color of the 'fill' part of the bar
        fillDrawable.setColorFilter(ActiveAppSettings.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        // set the bar to zero length
        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(0);
        // set the number of "tics" in the bar
        mProgress.setMax(320);

        mListButton = view.findViewById(IdRes.radio_list_btn);
        mInfoButton = view.findViewById(IdRes.radio_info_btn);

        mPlayPauseButton = (FestImageView) view.findViewById(IdRes.radio_play_pause);
        mNextButton = (ImageView)view.findViewById(IdRes.radio_next);
        mPreviousButton = (ImageView)view.findViewById(IdRes.radio_previous);

        ViewClickBinder.bindClickListeners(this, new View[]{mListButton, mPlayPauseButton, mNextButton, mPreviousButton, mInfoButton});

        // Check if a song is playing when the screen is called
        if ( RadioPlayer.getInstance(getActivity()).mediaPlayer.isPlaying() ) {

            RadioPlayer.getInstance(getActivity());
            mCurrentIndex = RadioPlayer.getIndex();
            mSoundcloudUser = RadioPlayer.getStreamUrl();
            songs = (ArrayList<SoundcloudSong>) RadioPlayer.getInstance(getActivity()).songs;
            RadioPlayer.getInstance(getActivity());
            listener.onSongChanged( RadioPlayer.getSongId() );

            new StringBuilder("Radio - onCreate(): user = ").append(mSoundcloudUser);
            new StringBuilder("Radio - onCreate(): index = ").append(mCurrentIndex);
        }

        mIsReady = true;

        updatePlaybackState();
    }

    /**
     * Update UI Controls to match the RadioFragment state.
     */
    private void updatePlaybackState() {
        if ( RadioPlayer.getInstance(getActivity()).mediaPlayer.isPlaying() ) {
            updateControls( getSong( mCurrentIndex ) );
        } else if ( getSongCount() > 0 ) {
            // Start player in Idle state
            updateControls( getSong( 0 ) );
        }
    }

    /**
     * Checks to make sure the hosting activity implements the listener.
     *
     * @param activity <code>Activity</code> validated as a listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRadioListener = getListener(RadioListener.class);
    }

    /**
     * Sets the song list on this Fragment.
     *
     * @param songs <code>SoundcloudSong</code>s to be attached to the user's list.
     */
    @Override
    public final void setSongList(List<SoundcloudSong> songs) {
        if (RadioPlayer.getInstance(getActivity()).mediaPlayer.isPlaying()) {
            mListTemp = songs;
        }else {
            super.setSongList(songs);
            RadioPlayer.getInstance(getActivity()).songs = songs;
        }
        if ( mIsReady ) {
            updatePlaybackState();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.radio_play_pause) {//play/pause toggle button
            if ( RadioPlayer.getInstance(getActivity()).mediaPlayer.isPlaying() ) {
                RadioPlayer.getInstance(getActivity()).pause();
                setPlayPauseIcon(false);
            } else {
                if (!RadioPlayer.hasStream()) {
                    if ((getSong(mCurrentIndex) != null) && (mCurrentIndex < getSongCount())) {
                        playIndex(mCurrentIndex);
                        setPlayPauseIcon(true);
                    }
                } else {
                    RadioPlayer.getInstance(getActivity()).resume();
                    setPlayPauseIcon(true);
                }
            }
        } else if (id == IdRes.radio_next) {//next button
            if (hasNext()) {
                resetProgress();
                stopPlayer();
                playNext();
            }
        } else if (id == IdRes.radio_previous) {//previous button
            if (hasPrevious()) {
                resetProgress();
                stopPlayer();
                playPrevious();
            }
        } else if (id == IdRes.radio_list_btn) {
            mRadioListener.showSongList();
        } else if (id == IdRes.radio_info_btn) {
            //Information button indicating the song track detail
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            Fragment prev = getActivity().getFragmentManager().findFragmentByTag("Info");

            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            SoundcloudInfoDialogFragment dialogFrag = SoundcloudInfoDialogFragment.newInstance(mInfoSong);
            dialogFrag.show(ft, "Info");
        }
    }

    /**
     * Updates the controls for the song with the given id.
     *
     * @param songId current song Id.
     */
    @Override
    protected final void playSongById(long songId) {
        updateControls( findSongById( songId ) );
    }

    /**
     * Set the current song that should be played/paused when the UI is interacted with.
     *
     * @param songId The current song id
     */
    @Override
    protected final boolean setCurrentSong(long songId) {
        new StringBuilder("Radio - setCurrentSong() - Audio user = ").append(RadioPlayer.getStreamUrl());
        new StringBuilder("Radio - setCurrentSong() - Radio user = ").append(mSoundcloudUser);
        // Quick check to stop player/adapter desync
        // If the player is streaming a different list (different user) than the adapter, sync the lists
        if ( RadioPlayer.getStreamUrl() != null && !mSoundcloudUser.equals(RadioPlayer.getStreamUrl())) {

            songs = (ArrayList<SoundcloudSong>) mListTemp;
            RadioPlayer.getInstance(getActivity());
            mCurrentIndex = RadioPlayer.getIndex();
        }
        return super.setCurrentSong(songId);
    }

    /**
     * Handles <code>RadioPlayback.ProgressListener</code> onProgress method.  In this case, passes
     * call up to the Fragment's root class, but nothing else happens in this case.
     *
     * @param songId <code>Long</code> song ID of the song which is currently being played.
     */
    @Override
    public final void onProgress (long songId) {
        super.onProgress (songId);
    }

    /**
     * Handles <code>RadioPlayback.ProgressListener</code> onStateChanged method.
     *
     * In this case, the method calls the default onStateChanged and then the updateProgress
     * method with an elapsed time of 0 and a duration of 0.
     *
     * @param songId <code>Long</code> song ID of the song which is currently being played.
     * @param shouldPlayNext <code>boolean</code> indicates whether or not there is a next song that
     *                       should be played.
     */
    @Override
    public final void onStateChanged(long songId, boolean shouldPlayNext) {
        super.onStateChanged(songId, shouldPlayNext);
        updateProgress(0, 0);
    }

    /**
     * Handles <code>RadioPlayback.ProgressListener</code> onTick method.
     *
     * In this case, the method calls the default onTick listener method, identifies the current
     * song and passes the elapsed time and its total duration to the update progress method.
     *
     * @param songId <code>Long</code> song ID passed to allow receipt of song-specific information
     *               after passing a message through Intents.
     * @param elapsedMillis <code>Integer</code> representing time elapsed in the song in milliseconds.
     * @return always <code>true</code>.
     */
    @Override
    public final boolean onTick (long songId, int elapsedMillis) {
        super.onTick (songId, elapsedMillis);

        if( null != findSongById ( songId ) ) {
            updateProgress( elapsedMillis , findSongById ( songId ).duration );
        }

        return true;
    }

    // UI Methods

    /**
     * Sets the Play/Pause button icon from the passed parameter value and tints it with the
     * primary color.
     *
     * @param resume Indicator determining whether to set the icon as playing or stopped.
     */
    private void setPlayPauseIcon(boolean resume){
        if( ! resume ) {
            mPlayPauseButton.setImageResource(DrawableRes.soundcloud_play_btn_blank);
        } else {
            mPlayPauseButton.setImageResource(DrawableRes.soundcloud_pause_btn_blank);
        }
        //tint the play/pause button icon
        mPlayPauseButton.getDrawable().mutate().setColorFilter(ActiveAppSettings.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Updates the Soundcloud controls to reflect the current song.
     * Alters appearance of the previous and next buttons based on whether or not there is a next
     * or previous song. Sets the song title and name. Updates relevant images.
     *
     * @param song song to show, or null to only update the buttons
     */
    private void updateControls(SoundcloudSong song) {

        if (hasPrevious()) {
            mPreviousButton.getDrawable().setColorFilter(ActiveAppSettings.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            mPreviousButton.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        }

        if (hasNext()) {
            mNextButton.getDrawable().setColorFilter(ActiveAppSettings.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            mNextButton.getDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        }

        if (RadioPlayer.getInstance(getActivity()).mediaPlayer.isPlaying() && !RadioPlayer.getInstance(getActivity()).paused) {
            setPlayPauseIcon(true);
        } else {
            setPlayPauseIcon(false);
        }

        // tint the play/pause button
        mPlayPauseButton.getDrawable().mutate().setColorFilter(ActiveAppSettings.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);

        if (song != null) {
            mSongText.setText(song.title);
            if ( ActiveAppSettings.getInstance().shouldShowArtist() ) {
                mArtistText.setText(song.user.username.toUpperCase(Locale.getDefault()));
            } else {
                mArtistText.setVisibility(View.GONE);
            }
            NetworkUtils.executeTask(new FestImageView.BitmapLoadTask(mImage, DrawableRes.radio_album_placeholder),
                    new String[]{song.artworkUrl.replace("large", "t500x500")});

            mInfoSong = song.description;
        }
    }

    /**
     * Update UI with current song progress.
     *
     * @param elapsed Time elapsed since playback began, in milliseconds.
     * @param duration Total duration of the song, in seconds.
     */
    private void updateProgress(final int elapsed, final int duration) {
        final int seconds = elapsed / 1000;

        if(seconds > 0) {
            mProgress.setProgress(seconds*320/duration);
            mProgress.setMax(320);
        }

        if( getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mElapsedText.setText("" + formatTime(seconds));
                    mRemainingText.setText("" + formatTime(duration-seconds));
                }
            });
        }
    }

    /**
     * Resets <code>ProgressBar</code> length to zero.
     */
    private void resetProgress() {
        mProgress.setProgress(0);
        mProgress.setMax(320);
    }

    @Override
    public void onResume() {
        super.onResume();
        setPlayPauseIcon(RadioPlayer.getInstance(AppContextHolder.context).mediaPlayer.isPlaying());
    }
}
