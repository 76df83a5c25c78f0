/* Stand-in for Twitter Kit's TweetUi kit object. */
package com.twitter.sdk.android.tweetui;

public final class TweetUi {

    private static TweetUi instance;

    private TweetUi() {
    }

    public static synchronized TweetUi getInstance() {
        if (instance == null) {
            instance = new TweetUi();
        }
        return instance;
    }
}
