/* Stand-in for ExoPlayer's TrackSelection (obfuscated g.f) and its Factory (g.f.a_2). */
package com.google.android.exoplayer2.g;

public interface f {

    interface a_2 {
    }
}
