/* Stand-in for Twitter Kit's Callback (obfuscated core.c): a(i) on success, a(p) on failure. */
package com.twitter.sdk.android.core;

public abstract class c_2<T> {

    public abstract void a(i<T> result);

    public abstract void a(p exception);
}
