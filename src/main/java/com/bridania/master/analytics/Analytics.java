package com.bridania.master.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Records the app's analytics hits: screens shown and events with a category, action and label.
 * No analytics service is linked into this build, so each hit is written to the log under the tag
 * "Analytics".
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }

    /** The same as trackEvent. */
    public static void logEvent(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }

    public static void trackScreen(Context context, String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    /** A screen showing one item, e.g. a stage's detail page with the stage's name. */
    public static void trackScreen(Context context, String screenName, String itemName) {
        trackScreen(context, screenName + ": " + itemName);
    }

    /** A screen named after its class. */
    public static void trackScreen(Context context, Class<?> screenClass) {
        trackScreen(context, screenClass.getSimpleName());
    }

    public static void trackActivity(Activity activity, Class<?> activityClass) {
        trackScreen(activity, activityClass);
    }

    public static void trackScreenView(Context context, String screenName) {
        trackScreen(context, screenName);
    }

    public static void trackScreenView(Context context, String screenName, String itemName) {
        trackScreen(context, screenName, itemName);
    }

    public static void logScreen(Context context, String screenName) {
        trackScreen(context, screenName);
    }
}
