/*
 * Shows the Facebook and Twitter sign-in state and wires five buttons to one click handler.
 * showLoginStatus rewrites the two label and button pairs when the view is created, on each resume
 * and after each sign-in outcome. The Facebook and Twitter sign-ins are asynchronous, and both end
 * in onLoginDone, whose auto flag decides between finishing the host with a result and refreshing
 * the labels. The host activity must implement SettingsListener, because onClick casts
 * getActivity() to it.
 */
package com.bridania.master.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.master.R;
import com.bridania.master.developer.DeveloperActivity;
import com.bridania.master.network.UserApi;
import com.bridania.master.preferences.LoginStatus;
import com.bridania.master.social.news.twitter.TwitterFragment;
import com.facebook.AccessToken;

/**
 * The settings screen: Facebook and Twitter sign in and out, the emergency contact, a fresh load of
 * the festival's data and the developer screens. With the argument AUTO_LOGIN_TYPE (1 Facebook
 * sign in, 2 Twitter sign in, 3 Facebook sign out) it does that at once and closes the screen with
 * the outcome.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Implemented by the host activity.
     */
    public interface SettingsListener {
        /**
         * A host that does not implement this interface makes the casts in onClick throw
         * ClassCastException when the emergency or update button is pressed.
         */
        void relaunchToSplash();
        void openFaq();
    }

    /**
     * These fields stay null until onViewCreated binds them, and showLoginStatus relies on that.
     */
    private TextView facebookText;
    private Button facebookButton;
    private TextView twitterText;
    private Button twitterButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        facebookText = (TextView) view.findViewById(R.id.settings_facebook_text);
        facebookButton = (Button) view.findViewById(R.id.settings_facebook_btn);
        twitterText = (TextView) view.findViewById(R.id.settings_twitter_text);
        twitterButton = (Button) view.findViewById(R.id.settings_twitter_btn);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        view.findViewById(R.id.settings_emergency_btn).setOnClickListener(this);
        view.findViewById(R.id.settings_update_btn).setOnClickListener(this);
        view.findViewById(R.id.settings_developer_btn).setOnClickListener(this);
        showLoginStatus();

        // The host may already be finishing when the requested state was reached before.
        int autoLoginType = getArguments() != null ? getArguments().getInt("AUTO_LOGIN_TYPE", 0) : 0;
        // Checking savedInstanceState makes the automatic action run only on the first creation,
        // so recreating the screen, as on rotation, does not sign in again or finish the host
        // again.
        if (savedInstanceState == null && !getActivity().isFinishing()) {
            if (autoLoginType == 1) {
                logInToFacebook(true);
            } else if (autoLoginType == 2) {
                logInToTwitter(true);
            } else if (autoLoginType == 3) {
                // Sign-out only clears the SDK's current token, so it is reported at once as a
                // success and the host finishes with RESULT_OK.
                AccessToken.setCurrentAccessToken(null);
                onLoginDone(true, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoginStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settings_facebook_btn) {
            // Sign-out completes synchronously here, so the labels are refreshed at once; sign-in
            // refreshes them later in onLoginDone.
            if (LoginStatus.isFacebookLoggedIn()) {
                AccessToken.setCurrentAccessToken(null);
                showLoginStatus();
            } else {
                logInToFacebook(false);
            }
        } else if (id == R.id.settings_twitter_btn) {
            if (LoginStatus.isTwitterLoggedIn()) {
                // Twitter sign-out works the same way: the session is cleared and the labels are
                // refreshed.
                TwitterFragment.clearSession();
                showLoginStatus();
            } else {
                logInToTwitter(false);
            }
        } else if (id == R.id.settings_emergency_btn) {
            ((SettingsListener) getActivity()).openFaq();
        } else if (id == R.id.settings_update_btn) {
            ((SettingsListener) getActivity()).relaunchToSplash();
        } else if (id == R.id.settings_developer_btn) {
            startActivity(new Intent(getActivity(), DeveloperActivity.class));
        }
    }

    private void showLoginStatus() {
        // Returns early while the views are not bound yet.
        if (facebookText == null) {
            return;
        }
        boolean facebook = LoginStatus.isFacebookLoggedIn();
        facebookText.setText(facebook ? R.string.settings_facebook_signed_in : R.string.settings_facebook_signed_out);
        facebookButton.setText(facebook ? R.string.settings_log_out : R.string.settings_log_in);
        boolean twitter = LoginStatus.isTwitterLoggedIn();
        twitterText.setText(twitter ? R.string.settings_twitter_signed_in : R.string.settings_twitter_signed_out);
        twitterButton.setText(twitter ? R.string.settings_log_out : R.string.settings_log_in);
    }

    /**
     * Signs the user up on the festival's user server with the Facebook SDK's sign in; without
     * one the sign in fails.
     */
    private void logInToFacebook(final boolean auto) {
        // This method does not start a Facebook login of its own, so it needs a token already held
        // by the SDK. Without one it fails at once, and an automatic request then finishes with
        // RESULT_CANCELED.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            onLoginDone(auto, false);
            return;
        }
        // Both callbacks pass on the same auto flag, so an automatic request always closes the
        // screen whatever the server answers.
        UserApi.signUpWithFacebook(getActivity(), token.getToken(), new UserApi.ResultCallback() {
            @Override
            public void onSuccess() {
                onLoginDone(auto, true);
            }

            @Override
            public void onFailure() {
                onLoginDone(auto, false);
            }
        });
    }

    private void logInToTwitter(final boolean auto) {
        // Both outcomes of the Twitter login lead to onLoginDone with the caller's auto flag.
        TwitterFragment.obtain(getFragmentManager()).login(getActivity(), new TwitterFragment.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                onLoginDone(auto, true);
            }

            @Override
            public void onLoginFailure() {
                onLoginDone(auto, false);
            }
        });
    }

    /**
     * An automatic sign in or out closes the screen with its outcome; one asked for on this screen
     * shows it.
     */
    private void onLoginDone(boolean auto, boolean success) {
        Activity activity = getActivity();
        // A callback can arrive after the fragment has detached, and its outcome is then dropped.
        if (activity == null) {
            return;
        }
        if (auto) {
            // For example, auto true and success false gives RESULT_CANCELED and then finish.
            activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        showLoginStatus();
        if (!success) {
            Toast.makeText(activity, R.string.settings_sign_in_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
