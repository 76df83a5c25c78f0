/* Stand-in for the app-rating library's AnalyticsLogger: the same significant event as org.a.a.a_2.a(Context, int). */
package org.apprater.core;

import android.content.Context;

public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void logSignificantEvent(Context context, int weight) {
        org.a.a.a_2.a(context, weight);
    }
}
