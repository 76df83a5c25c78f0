package com.bridania.master.general;

import android.os.Bundle;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;

/**
 * A screen with nothing in it yet. Extras: "nothing_title" (String) replaces the title, and
 * "nothing_disable_menu" (boolean) turns the drawer menu off.
 */
public class NothingHereYetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("nothing_title");
        if (title != null) {
            setTitle(title);
        }
        if (getIntent().getBooleanExtra("nothing_disable_menu", false)) {
            setDrawersEnabled(false);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.content_frame, new NothingHereYetFragment()).commit();
        }
    }
}
