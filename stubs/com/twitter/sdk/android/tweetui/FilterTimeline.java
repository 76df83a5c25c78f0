/*
 * Stand-in for Twitter Kit's FilterTimeline: a timeline seen through a filter.
 * The filter type has no members here, so the tweets pass as the wrapped timeline gives them.
 */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

public class FilterTimeline implements Timeline {

    private final Timeline timeline;
    private final TimelineFilter filter;

    public FilterTimeline(Timeline timeline, TimelineFilter filter) {
        this.timeline = timeline;
        this.filter = filter;
    }

    @Override
    public void next(Callback<TimelineResult<Tweet>> callback) {
        timeline.next(callback);
    }
}
