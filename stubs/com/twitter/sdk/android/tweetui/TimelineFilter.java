/* Stand-in for Twitter Kit's TimelineFilter: the type of the adapter builder's filter (no member of it is called). */
package com.twitter.sdk.android.tweetui;

public interface TimelineFilter {
}
