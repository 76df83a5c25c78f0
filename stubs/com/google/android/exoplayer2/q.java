/*
 * Stand-in for ExoPlayer's SimpleExoPlayer (obfuscated q). Audio playback is not rebuilt: the player
 * keeps what it is given and stays silent. a(boolean) = setPlayWhenReady, a(source) = prepare,
 * a() = stop.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.e.b_2;
import com.google.android.exoplayer2.g.h;

public class q {

    private final Context context;
    private final h trackSelector;
    private final k loadControl;
    private boolean playWhenReady;
    private b_2 mediaSource;

    q(Context context, h trackSelector, k loadControl) {
        this.context = context;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void a(b_2 mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void a() {
        mediaSource = null;
    }
}
