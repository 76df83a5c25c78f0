/* Stand-in for ExoPlayer's DefaultLoadControl (obfuscated c). */
package com.google.android.exoplayer2;

public class c_2 implements k {

    public c_2() {
    }
}
