/* Stand-in for ExoPlayer's TrackSelection and its Factory. */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
