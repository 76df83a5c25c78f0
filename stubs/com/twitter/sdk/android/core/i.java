/* Stand-in for Twitter Kit's Result (obfuscated core.i): the data a successful call gives. */
package com.twitter.sdk.android.core;

public class i<T> {

    public final T data;

    public i(T data) {
        this.data = data;
    }
}
