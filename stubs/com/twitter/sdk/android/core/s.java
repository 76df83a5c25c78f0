/* Stand-in for Twitter Kit's TwitterSession (obfuscated core.s): b_4 is the user id. */
package com.twitter.sdk.android.core;

public class s {

    public final long b_4;

    public s(long userId) {
        this.b_4 = userId;
    }
}
