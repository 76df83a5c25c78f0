/* Stand-in for ExoPlayer's DefaultDataSourceFactory. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Only stores its arguments and, unlike ExoPlayer's, creates no data sources.
 */
public class DefaultDataSourceFactory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
