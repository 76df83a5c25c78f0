package com.bridania.master.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bridania.master.ActivityRouter;
import com.bridania.master.AppResources;
import com.bridania.master.form.FormFragment;

/**
 * The first launch's onboarding: the sign-up form, which the user submits or skips; either way the
 * main screen comes next, with the start's mark handed on.
 */
public class OnboardingActivity extends FragmentActivity implements OnboardingHelper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.form_activity_layout);
        // After recreation the fragment manager brings the form back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.container, FormFragment.newInstance("signup_form.json")).commit();
        }
    }

    @Override
    public void advance() {
        startActivity(new Intent(this, ActivityRouter.getMainActivityClass()).putExtras(getIntent()));
        finish();
    }
}
