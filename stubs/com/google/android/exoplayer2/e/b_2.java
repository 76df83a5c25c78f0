/* Stand-in for ExoPlayer's ExtractorMediaSource (obfuscated e.b): the stream to play and how to read it. */
package com.google.android.exoplayer2.e;

import android.net.Uri;

import com.google.android.exoplayer2.h.k;

public class b_2 {

    private final Uri uri;
    private final k dataSourceFactory;
    private final com.google.android.exoplayer2.c.c_2 extractorsFactory;

    public b_2(Uri uri, k dataSourceFactory, com.google.android.exoplayer2.c.c_2 extractorsFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }
}
