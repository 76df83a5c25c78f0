/*
 * Stand-in for ExoPlayer's SimpleExoPlayer. Audio playback is not rebuilt: the player keeps what it
 * is given and stays silent.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class SimpleExoPlayer {

    private final Context context;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private boolean playWhenReady;
    private ExtractorMediaSource mediaSource;

    SimpleExoPlayer(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        this.context = context;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /**
     * Only stores the source; ExoPlayer would start loading and buffering it here.
     */
    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void stop() {
        mediaSource = null;
    }
}
