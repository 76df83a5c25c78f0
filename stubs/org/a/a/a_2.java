/*
 * Stand-in for the app-rating library (obfuscated org.a.a.a): counts app launches and weighted
 * significant events. It never shows a rating prompt.
 */
package org.a.a;

import android.content.Context;

public final class a_2 {

    /** Log tag. */
    public static final String a = "AppRater";

    private static int launches;
    private static int eventWeight;

    private a_2() {
    }

    /** Records a significant event of the given weight. */
    public static synchronized void a(Context context, int weight) {
        eventWeight += weight;
    }

    /** Records an app launch. */
    public static synchronized void b(Context context) {
        launches++;
    }
}
