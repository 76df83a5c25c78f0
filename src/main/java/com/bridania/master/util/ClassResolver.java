package com.bridania.master.util;

import android.content.Context;

/**
 * Finds the classes that the configuration names.
 */
public final class ClassResolver {

    private ClassResolver() {}

    /**
     * The class of the given name, or null when there is none.
     */
    public static Class<?> resolveClass(Context context, String className) {
        try {
            return Class.forName(className, true, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
