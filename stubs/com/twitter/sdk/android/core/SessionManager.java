/* Stand-in for Twitter Kit's SessionManager (sign-in is not rebuilt): no session unless a test sets one. */
package com.twitter.sdk.android.core;

public final class SessionManager {

    private TwitterSession activeSession;

    /** The active session, or null when nobody is signed in. */
    public synchronized TwitterSession getActiveSession() {
        return activeSession;
    }

    /** For tests: signs a user in (or out with null). */
    public synchronized void setActiveSession(TwitterSession session) {
        activeSession = session;
    }
}
