/* Stand-in for Twitter Kit's Twitter class. */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;

public final class Twitter {

    private static final SessionManager SESSION_MANAGER = new SessionManager();

    private Twitter() {
    }

    /**
     * Works without prior initialization here, unlike Twitter Kit.
     */
    public static SessionManager getSessionManager() {
        return SESSION_MANAGER;
    }
}
