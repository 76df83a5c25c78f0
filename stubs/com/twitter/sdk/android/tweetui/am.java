/* Stand-in for Twitter Kit's TweetUi kit object (obfuscated tweetui.am): e() = getInstance(). */
package com.twitter.sdk.android.tweetui;

public final class am {

    private static am instance;

    private am() {
    }

    public static synchronized am e() {
        if (instance == null) {
            instance = new am();
        }
        return instance;
    }
}
