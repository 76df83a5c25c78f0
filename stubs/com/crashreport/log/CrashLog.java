/* Stand-in for the crash reporter's breadcrumb log: writes the message to the Android log. */
package com.crashreport.log;

import android.util.Log;

public final class CrashLog {

    private CrashLog() {
    }

    public static void log(String message) {
        Log.i("CrashLog", message);
    }
}
