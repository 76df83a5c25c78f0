/* Stand-in for ExoPlayer's TrackSelector (obfuscated g.h). */
package com.google.android.exoplayer2.g;

public abstract class h {
}
