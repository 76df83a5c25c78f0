package com.bridania.master.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridania.master.util.AppContextHolder;

/**
 * The user API session: the user id and tokens it handed out, the timeline share code, and
 * whether the user signed in with Facebook.
 */
public class SessionStore {

    private static SharedPreferences prefs() {
        return AppContextHolder.context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /** The session token, or null when there is no session. */
    public String getSessionToken() {
        return prefs().getString("SessionToken", null);
    }

    public void setSessionToken(String sessionToken) {
        prefs().edit().putString("SessionToken", sessionToken).apply();
    }

    public String getRefreshToken() {
        return prefs().getString("RefreshToken", null);
    }

    public void setRefreshToken(String refreshToken) {
        prefs().edit().putString("RefreshToken", refreshToken).apply();
    }

    /** The user's id, or -1 before a sign in. */
    public long getUserId() {
        return prefs().getLong("UserId", -1);
    }

    public void setUserId(long userId) {
        prefs().edit().putLong("UserId", userId).apply();
    }

    public void setShareCode(String shareCode) {
        prefs().edit().putString("ShareCode", shareCode).apply();
    }

    /** Called when the user signed in with Facebook. */
    public void onSignIn() {
        prefs().edit().putBoolean("SignedIn", true).apply();
    }

    public boolean isLoggedIn() {
        return prefs().getBoolean("SignedIn", false);
    }
}
