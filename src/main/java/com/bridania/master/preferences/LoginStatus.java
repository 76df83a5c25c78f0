package com.bridania.master.preferences;

import com.facebook.AccessToken;

/**
 * Whether the user is signed in to Facebook or Twitter, as their SDKs report it.
 */
public class LoginStatus {

    public static boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    public static boolean isTwitterLoggedIn() {
        return com.twitter.sdk.android.a_2.f().a() != null;
    }
}
