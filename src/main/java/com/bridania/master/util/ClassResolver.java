package com.bridania.master.util;

import android.content.Context;

/**
 * Finds the classes that the configuration names.
 */
public final class ClassResolver {

    /**
     * Screens that only some builds of the app include, each with the class that this build
     * holds for it; null where this build has none.
     */
    public enum ActivityClassKey {
        EvertbriteActivity(null),
        GroupMeActivity(null),
        SlackerActivity(null),
        SpotifyPlusDefaultRadioTabActivity(null),
        PoiExploreActivity("com.bridania.master.scavenger.ScavengerHuntActivity"),
        EventsActivity("com.valtetro.android.EventsActivity"),
        PartnersActivity(null),
        TourCoreLineupActivity(null),
        TourWebViewTabActivity(null),
        GroupMeFragment(null),
        CreateGroupActivity(null);

        final String className;

        ActivityClassKey(String className) {
            this.className = className;
        }
    }

    private ClassResolver() {}

    /**
     * The class of the given name, or null when there is none.
     */
    public static Class<?> resolveClass(Context context, String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className, true, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Class<?> resolve(Context context, String className) {
        return resolveClass(context, className);
    }

    public static Class<?> classForName(Context context, String className) {
        return resolveClass(context, className);
    }

    /**
     * The class this build holds for the key, or null when it has none.
     */
    public static Class<?> resolve(Context context, ActivityClassKey key) {
        return resolveClass(context, key.className);
    }

    public static Class<?> classForKey(Context context, ActivityClassKey key) {
        return resolve(context, key);
    }
}
