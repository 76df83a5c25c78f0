/* Stand-in for ExoPlayer's TrackSelector. */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
