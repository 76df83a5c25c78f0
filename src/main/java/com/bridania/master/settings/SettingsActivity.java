/*
 * Hosts the settings screen in a SettingsFragment and can be opened to log in to or out of a
 * social account automatically. The static factories build intents for whichever activity class
 * the app's string resource names. With AUTO_LOGIN set, onCreate reports RESULT_OK and finishes at
 * once if the account is already in the requested state; otherwise it passes the login type to the
 * fragment. Activity results are forwarded to a Twitter fragment when one exists.
 */
package com.bridania.master.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bridania.master.AppResources;
import com.bridania.master.SplashPromoterActivity;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.preferences.LoginStatus;
import com.bridania.master.social.faq.FaqDetailsActivity;
import com.bridania.master.social.news.twitter.TwitterFragment;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.ClassResolver;

public class SettingsActivity extends BaseActivity implements SettingsFragment.SettingsListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, resolveSettingsClass(context));
    }

    public static Intent createFacebookLoginIntent(Context context) {
        Intent intent = new Intent(context, resolveSettingsClass(context));
        intent.putExtra("AUTO_LOGIN", true);
        intent.putExtra("AUTO_LOGIN_TYPE", 1);
        return intent;
    }

    public static Intent createTwitterLoginIntent(Context context) {
        Intent intent = new Intent(context, resolveSettingsClass(context));
        intent.putExtra("AUTO_LOGIN", true);
        intent.putExtra("AUTO_LOGIN_TYPE", 2);
        return intent;
    }

    /**
     * Looks up the class by the name in the launch_settings_activity string, so each app build can
     * point to its own settings activity.
     */
    private static Class<?> resolveSettingsClass(Context context) {
        return ClassResolver.resolveClass(context, context.getString(AppResources.StringIds.launch_settings_activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDrawersEnabled(false);

        Bundle args = new Bundle();

        Bundle intentExtras = getIntent().getExtras();
        // Missing extras or a missing key give false, so a plain createIntent launch opens
        // settings without any login step.
        boolean autoLogin = BundleUtil.get("AUTO_LOGIN", Boolean.valueOf(false), intentExtras);

        if (autoLogin) {
            // Type 3 (logout) has no factory in this class; the value only comes from callers that
            // set the extras themselves.
            int loginType = (Integer) BundleUtil.get("AUTO_LOGIN_TYPE", new Bundle[]{intentExtras});

            // 1: Facebook login, 2: Twitter login, 3: Facebook logout
            if (loginType == 1) {
                ActiveAppSettings.getLoginStatus();

                if (LoginStatus.isFacebookLoggedIn()) {
                        // Already logged in, so the caller gets RESULT_OK and nothing is passed to
                        // the fragment.
                        setResult(RESULT_OK);
                        finish();
                } else {
                    args.putInt("AUTO_LOGIN_TYPE", 1);
                }
            } else if (loginType == 2) {
                ActiveAppSettings.getLoginStatus();

                if (LoginStatus.isTwitterLoggedIn()) {
                        setResult(RESULT_OK);
                        finish();
                } else {
                    args.putInt("AUTO_LOGIN_TYPE", 2);
                }
            } else if (loginType == 3) {
                ActiveAppSettings.getLoginStatus();

                if (!LoginStatus.isFacebookLoggedIn()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    args.putInt("AUTO_LOGIN_TYPE", 3);
                }
            }
        }

        FragmentTransaction txn = getSupportFragmentManager().beginTransaction();
        // replace with a tag allows the fragment to be found later by its class name; args is
        // empty unless a login step is still needed.
        txn.replace(AppResources.IdRes.content_frame, Fragment.instantiate(this, SettingsFragment.class.getName(), args), SettingsFragment.class.getName());
        txn.commit();
    }

    @Override
    public final void relaunchToSplash() {
        Intent intent = new Intent(this, SplashPromoterActivity.class);
        // Clears the activities above the splash screen and starts it in a new task, so the app
        // restarts from the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    @Override
    public final void openFaq() {
        Intent intent = new Intent(this, FaqDetailsActivity.class);
        // Screen 1 and the emergency-contact title are passed along with the configured FAQ id.
        intent.putExtra("id", ActiveAppSettings.getInstance().getFaqId());
        intent.putExtra("screen", 1);
        intent.putExtra("title", getString(AppResources.StringIds.settings_emergency_contact));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so the Twitter fragment, when it exists, can finish its
        // login flow.
        Fragment fragment = TwitterFragment.obtain(getSupportFragmentManager());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
