/* Stand-in for ExoPlayer's DefaultDataSourceFactory (obfuscated h.k). */
package com.google.android.exoplayer2.h;

import android.content.Context;

public class k {

    private final Context context;
    private final String userAgent;

    public k(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
