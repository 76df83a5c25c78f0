package com.bridania.master.util;

import android.os.Bundle;

/**
 * Typed lookups in intent extras and fragment arguments. A missing bundle or key gives the
 * default; the forms taking several bundles give the value of the first bundle that holds the
 * key, or null.
 */
public final class BundleUtil {

    private BundleUtil() {}

    /**
     * The value under the key, or the default when the bundle is null or has no value there.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, T defaultValue, Bundle bundle) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static Object getValue(String key, Bundle... bundles) {
        for (Bundle bundle : bundles) {
            if (bundle != null && bundle.get(key) != null) {
                return bundle.get(key);
            }
        }
        return null;
    }

    public static <T> T get(String key, T defaultValue, Bundle bundle) {
        return getValue(key, defaultValue, bundle);
    }

    public static Object get(String key, Bundle... bundles) {
        return getValue(key, bundles);
    }

    public static <T> T getExtra(String key, T defaultValue, Bundle bundle) {
        return getValue(key, defaultValue, bundle);
    }

    public static Object getExtra(String key, Bundle... bundles) {
        return getValue(key, bundles);
    }

    public static <T> T getArg(String key, T defaultValue, Bundle bundle) {
        return getValue(key, defaultValue, bundle);
    }

    public static Object getArrayArg(String key, Bundle... bundles) {
        return getValue(key, bundles);
    }

    public static <T> T getOrDefault(String key, T defaultValue, Bundle bundle) {
        return getValue(key, defaultValue, bundle);
    }

    public static <T> T getValueOrDefault(String key, T defaultValue, Bundle bundle) {
        return getValue(key, defaultValue, bundle);
    }

    public static boolean getBoolean(String key, boolean defaultValue, Bundle bundle) {
        return getValue(key, defaultValue, bundle);
    }

    public static String getString(String key, String defaultValue, Bundle bundle) {
        return getValue(key, defaultValue, bundle);
    }

    /**
     * The value under the key, or null.
     */
    public static Object find(String key, Bundle bundle) {
        return getValue(key, bundle);
    }
}
