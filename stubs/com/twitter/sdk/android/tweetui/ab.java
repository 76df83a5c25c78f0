/* Stand-in for Twitter Kit's TimelineResult (obfuscated tweetui.ab): the items one timeline request gave. */
package com.twitter.sdk.android.tweetui;

import java.util.List;

public class ab<T> {

    final List<T> items;

    ab(List<T> items) {
        this.items = items;
    }
}
