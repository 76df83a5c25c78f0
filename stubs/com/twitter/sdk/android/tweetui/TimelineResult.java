/* Stand-in for Twitter Kit's TimelineResult: the items one timeline request gave. */
package com.twitter.sdk.android.tweetui;

import java.util.List;

public class TimelineResult<T> {

    final List<T> items;

    TimelineResult(List<T> items) {
        this.items = items;
    }
}
