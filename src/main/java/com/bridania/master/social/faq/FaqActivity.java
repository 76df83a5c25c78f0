/*
 * Hosts the FAQ list: on first creation it sets the FAQ title and places a FaqCategoriesFragment
 * in the content frame, passing it the intent's extras as arguments.
 */
package com.bridania.master.social.faq;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;

/**
 * The FAQ screen opened from the menu: every FAQ, under its category.
 */
public class FaqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppResources.StringIds.AP_SOCIAL_TITLE_FAQ);

        // Only on a fresh start, because after recreation the fragment manager has already
        // restored the list fragment and its state.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, FaqCategoriesFragment.class.getName(), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(AppResources.IdRes.content_frame, fragment, FaqCategoriesFragment.class.getName())
                    .commit();
        }
    }
}
