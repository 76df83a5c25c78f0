/* Stand-in for ExoPlayer's ExoPlayerFactory (obfuscated f): a(...) = newSimpleInstance. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.g.h;

public final class f_2 {

    private f_2() {
    }

    public static q a(Context context, h trackSelector, k loadControl) {
        return new q(context, trackSelector, loadControl);
    }
}
