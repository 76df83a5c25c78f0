/* Stand-in for the Facebook SDK's Profile (sign-in is not rebuilt): there is no profile unless a test sets one. */
package com.facebook;

public final class Profile {

    private static Profile currentProfile;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    /** For tests: sets the signed-in user's profile (or none with null). */
    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }
}
