/*
 * Stand-in for Twitter Kit's TwitterAuthClient. Twitter sign-in is not rebuilt: an authorize request
 * fails at once with a TwitterAuthException, so the user stays signed out.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public TwitterAuthClient() {
    }

    /** Reports a failed sign-in. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterAuthException("Twitter sign-in is not available"));
    }

    /** No sign-in screen was started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
