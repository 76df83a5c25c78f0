/* Stand-in for Twitter Kit's TwitterException (obfuscated core.p). */
package com.twitter.sdk.android.core;

public class p extends RuntimeException {

    public p(String message) {
        super(message);
    }

    public p(String message, Throwable cause) {
        super(message, cause);
    }
}
