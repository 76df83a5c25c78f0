/* Stand-in for Twitter Kit's Twitter class (obfuscated a): f() = getSessionManager(). */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;

public final class a_2 {

    private static final SessionManager SESSION_MANAGER = new SessionManager();

    private a_2() {
    }

    public static SessionManager f() {
        return SESSION_MANAGER;
    }
}
