package com.bridania.master.preferences;

import com.bridania.master.R;
import com.bridania.master.util.AppContextHolder;
import com.facebook.AccessToken;

/**
 * Whether the user is signed in to Facebook or Twitter, as their SDKs report it.
 */
public class LoginStatus {

    public static boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    public static boolean isTwitterLoggedIn() {
        return com.twitter.sdk.android.Twitter.getSessionManager().getActiveSession() != null;
    }

    /** Forgets the Twitter sign in. */
    public static void reset() {
        com.twitter.sdk.android.Twitter.getSessionManager().setActiveSession(null);
    }

    public String getFacebookAppId() {
        return AppContextHolder.context.getString(R.string.GP_FACEBOOK_APP_ID);
    }

    /** The Facebook access token, or null when signed out. */
    public String getFacebookToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.getToken() : null;
    }
}
