/* Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated c.c). */
package com.google.android.exoplayer2.c;

public class c_2 {

    public c_2() {
    }
}
