/* Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated g.c). */
package com.google.android.exoplayer2.g;

public class c_2 extends h {

    private final f.a_2 trackSelectionFactory;

    public c_2(f.a_2 trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
