package com.bridania.master.util;

import android.content.Context;

/**
 * The application context, set once by MyApplication.
 */
public final class AppContextHolder {
    public static Context context;

    private AppContextHolder() {}
}
