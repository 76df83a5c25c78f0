/*
 * Headless fragment that owns a TwitterAuthClient for logging in. obtain finds or adds a single
 * instance under its class-name tag. login creates the auth client on first use and starts
 * authorization. onActivityResult forwards the login screen's result to that client so
 * authorization can finish and reach the caller's LoginCallback. clearSession resets the stored
 * login status.
 */
package com.bridania.master.social.news.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridania.master.preferences.AppSettings;
import com.bridania.master.preferences.LoginStatus;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterFragment extends Fragment {

    /**
     * Used both as the fragment manager tag in obtain and as the log tag.
     */
    private static final String TAG = TwitterFragment.class.getSimpleName();

    /**
     * Receives the outcome of login; exactly one of the two methods is called per authorization
     * result.
     */
    public interface LoginCallback {
        void onLoginSuccess();
        void onLoginFailure();
    }

    /**
     * Created lazily by login and reused for later logins; onActivityResult depends on it being
     * set.
     */
    private TwitterAuthClient authClient;

    /**
     * Obtains the TwitterFragment from the fragment manager, adding it if missing.
     */
    public static TwitterFragment obtain(FragmentManager fragmentManager) {
        // Looking the fragment up by TAG lets repeated calls share one instance once the add
        // transaction has run.
        TwitterFragment twitterFragment = (TwitterFragment) fragmentManager.findFragmentByTag(TAG);
        if (twitterFragment == null) {
            twitterFragment = new TwitterFragment();
            fragmentManager.beginTransaction().add(twitterFragment, TAG).commit();
        }
        return twitterFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning no view keeps this fragment invisible; it exists only to receive activity
        // results.
        return null;
    }

    /**
     * context is the activity that opens the authorization screen; its result must come back
     * through onActivityResult below.
     */
    public final void login(Activity context, final LoginCallback callback) {
        if (authClient == null) {
            authClient = new TwitterAuthClient();
        }

        authClient.authorize(context, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // If the first onLoginSuccess throws, the error is logged and onLoginSuccess is
                // called once more; an exception from that second call is not caught.
                try {
                    callback.onLoginSuccess();
                } catch(Exception e) {
                    Log.e(TAG, "Twitter login successful but failed to post data to user endpoint.", e);
                    callback.onLoginSuccess();
                }
            }

            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
                Log.e(TAG, "Twitter login failed.", exception);
                callback.onLoginFailure();
            }
        });
    }

    public static void clearSession() {
        AppSettings.getTwitterSettings();
        // Clears the saved login status kept in preferences.
        LoginStatus.reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that arrives before login has ever created the client is only logged.
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.e(TAG, "TwitterAuthClient is null!");
        }
    }
}
