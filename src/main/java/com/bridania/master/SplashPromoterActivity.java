package com.bridania.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridania.master.onboarding.OnboardingActivity;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.util.PackageLoader;

/**
 * The launcher: installs or refreshes the festival's data, then opens the main screen (onboarding
 * first, on the first launch).
 */
public class SplashPromoterActivity extends Activity implements PackageLoader.LoadListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        new PackageLoader(this);
    }

    /**
     * Called off the UI thread once the data is in place.
     */
    @Override
    public void onLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashPromoterActivity.this, AppSettings.getAppPreferences().isInitialLaunch()
                        ? OnboardingActivity.class : ActivityRouter.getMainActivityClass());
                intent.putExtra(LandingActivity.EXTRA_FROM_START, true);
                startActivity(intent);
                finish();
            }
        });
    }
}
