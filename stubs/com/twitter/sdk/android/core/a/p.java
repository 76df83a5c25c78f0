/* Stand-in for Twitter Kit's Tweet model (obfuscated core.a.p): a tweet's id and text. */
package com.twitter.sdk.android.core.a;

public class p {

    public final long id;
    public final String text;

    public p(long id, String text) {
        this.id = id;
        this.text = text;
    }
}
