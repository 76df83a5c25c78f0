/* Stand-in for ExoPlayer's AdaptiveTrackSelection (obfuscated g.a) and its Factory (g.a_2.a_3). */
package com.google.android.exoplayer2.g;

public class a_2 {

    public static class a_3 implements f.a_2 {

        public a_3() {
        }
    }
}
