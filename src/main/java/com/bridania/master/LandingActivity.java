package com.bridania.master;

import android.content.Intent;
import android.os.Bundle;

import com.bridania.master.base.BaseActivity;
import com.bridania.master.fragmentmods.SponsorImageFragment;
import com.bridania.master.fragmentmods.WeatherModFragment;
import com.bridania.master.preferences.AppSettings;

/**
 * The main screen that the start opens: the app's entries, also held by the drawer menu, with
 * the weather and sponsor mods. An app whose data is not installed yet (a city just picked) goes
 * to the start first, which installs it; when the start could install nothing, the screen opens
 * with what the app has.
 */
public class LandingActivity extends BaseActivity {

    /** Set by the start on the intent that opens this screen. */
    public static final String EXTRA_FROM_START = "fromStart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.getAppPreferences().needsInstall() && !getIntent().getBooleanExtra(EXTRA_FROM_START, false)) {
            startActivity(new Intent(this, SplashPromoterActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.landing_activity);
        setTitle(R.string.app_name);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.landing_weather, new WeatherModFragment())
                    .add(R.id.landing_sponsor, new SponsorImageFragment())
                    .commit();
        }
    }
}
