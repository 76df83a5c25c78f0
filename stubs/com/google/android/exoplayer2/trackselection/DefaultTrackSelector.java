/* Stand-in for ExoPlayer's DefaultTrackSelector. */
package com.google.android.exoplayer2.trackselection;

/**
 * Stores its factory but selects no tracks, unlike ExoPlayer's.
 */
public class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
