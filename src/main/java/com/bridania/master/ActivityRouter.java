package com.bridania.master;

import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.ClassResolver;

/**
 * The activity classes that this build's configuration chooses.
 */
public final class ActivityRouter {

    private ActivityRouter() {}

    public static Class<?> getMainActivityClass() {
        return ClassResolver.resolveClass(AppContextHolder.context,
                AppContextHolder.context.getString(AppResources.StringIds.launch_landing_activity));
    }
}
