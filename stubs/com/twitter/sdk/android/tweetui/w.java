/* Stand-in for Twitter Kit's Timeline of tweets (obfuscated tweetui.w). */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.a.p;
import com.twitter.sdk.android.core.c_2;

public interface w {

    /** Loads the newest tweets; the callback runs on the main thread. */
    void a(c_2<ab<p>> callback);
}
