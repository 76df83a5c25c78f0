/* Stand-in for Twitter Kit's TwitterAuthException (obfuscated core.n): a failed or refused sign-in. */
package com.twitter.sdk.android.core;

public class n extends p {

    public n(String message) {
        super(message);
    }
}
