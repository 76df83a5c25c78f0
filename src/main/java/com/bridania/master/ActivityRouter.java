/*
 * Turns launch_* string resources into Class objects. Each getter reads a class name from the
 * resources and hands it to ClassResolver.resolveClass. Nothing is cached, so every call repeats
 * both the lookup and the resolution. Every getter except getMainActivityClass uses the Context
 * the caller passes in.
 */
package com.bridania.master;

import android.content.Context;

import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.ClassResolver;

/**
 * The activity classes that this build's configuration chooses; each is named by a launch_*
 * string, so a build can put its own subclass in place.
 */
public final class ActivityRouter {

    private ActivityRouter() {}

    /**
     * Takes no Context and uses AppContextHolder.context for both the string lookup and the
     * resolution. That holder must be set before the first call, because a null there fails at
     * getString.
     */
    public static Class<?> getMainActivityClass() {
        return ClassResolver.resolveClass(AppContextHolder.context,
                AppContextHolder.context.getString(AppResources.StringIds.launch_landing_activity));
    }

    public static Class<?> getDiscoverClass(Context context) {
        return ClassResolver.resolveClass(context, context.getString(AppResources.StringIds.launch_discover_activity));
    }

    public static Class<?> getDiscoverV3Class(Context context) {
        return ClassResolver.resolveClass(context, context.getString(AppResources.StringIds.launch_discover_v3_activity));
    }

    public static Class<?> getLineupActivityClass(Context context) {
        return ClassResolver.resolveClass(context, context.getString(AppResources.StringIds.launch_lineup_activity));
    }

    public static Class<?> getPoiDetailActivityClass(Context context) {
        return ClassResolver.resolveClass(context, context.getString(AppResources.StringIds.launch_poi_detail_activity));
    }

    public static Class<?> getStageActivityClass(Context context) {
        return ClassResolver.resolveClass(context, context.getString(AppResources.StringIds.launch_stage_activity));
    }
}
