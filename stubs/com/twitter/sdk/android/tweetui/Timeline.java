/* Stand-in for Twitter Kit's Timeline of tweets. */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

public interface Timeline {

    /** Loads the newest tweets; the callback runs on the main thread. */
    void next(Callback<TimelineResult<Tweet>> callback);
}
