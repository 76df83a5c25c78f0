/*
 * Stand-in for Twitter Kit's FilterTimeline (obfuscated tweetui.g): a timeline seen through a filter.
 * The filter type has no members here, so the tweets pass as the wrapped timeline gives them.
 */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.a.p;
import com.twitter.sdk.android.core.c_2;

public class g implements w {

    private final w timeline;
    private final TimelineFilter filter;

    public g(w timeline, TimelineFilter filter) {
        this.timeline = timeline;
        this.filter = filter;
    }

    @Override
    public void a(c_2<ab<p>> callback) {
        timeline.a(callback);
    }
}
