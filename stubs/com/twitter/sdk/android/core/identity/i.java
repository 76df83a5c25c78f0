/*
 * Stand-in for Twitter Kit's TwitterAuthClient (obfuscated core.identity.i). Twitter sign-in is not
 * rebuilt: an authorize request fails at once with a TwitterAuthException, so the user stays signed
 * out.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.c_2;
import com.twitter.sdk.android.core.n;
import com.twitter.sdk.android.core.s;

public class i {

    public i() {
    }

    /** authorize: reports a failed sign-in. */
    public void a(Activity activity, c_2<s> callback) {
        callback.a(new n("Twitter sign-in is not available"));
    }

    /** onActivityResult: no sign-in screen was started, so there is no result to take. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
