/*
 * Builds the launch intent and, when created, sets the title from the category code's position in
 * DiscoverViewAllFragment's tables. An unknown code falls back to the general Discover title. The
 * list fragment is added only on first creation, because the fragment manager restores it on
 * recreation.
 */
package com.bridania.master.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;

/**
 * Shows every item of one Discover category, titled with the category's name. Extras:
 * "discover_type" (DiscoverType name) and "category_code".
 */
public class DiscoverViewAllActivity extends BaseActivity {

    /**
     * The type is stored by name so that onCreate can turn it back with valueOf. The keys are the
     * fragment's own argument keys.
     */
    public static Intent newIntent(Context context, DiscoverViewAllFragment.DiscoverType type, String categoryCode) {
        Intent intent = new Intent(context, DiscoverViewAllActivity.class);
        intent.putExtra(DiscoverViewAllFragment.ARG_TYPE, type.name());
        intent.putExtra(DiscoverViewAllFragment.ARG_CATEGORY_CODE, categoryCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String categoryCode = getIntent().getStringExtra(DiscoverViewAllFragment.ARG_CATEGORY_CODE);
        // This gives -1 for an unknown or missing code. For example, "LINEUP" gives 6, and so the
        // title discover_lineup.
        int index = DiscoverViewAllFragment.indexOf(categoryCode);
        setTitle(index >= 0 ? DiscoverViewAllFragment.CATEGORY_TITLES[index] : AppResources.StringIds.discover_title);

        // If the fragment were added again after recreation, a second copy would sit in
        // content_frame.
        if (savedInstanceState == null) {
            // valueOf throws when the extra is missing or is not a DiscoverType name, so the extra
            // must be written as newIntent writes it.
            DiscoverViewAllFragment.DiscoverType type = DiscoverViewAllFragment.DiscoverType.valueOf(
                    getIntent().getStringExtra(DiscoverViewAllFragment.ARG_TYPE));
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.IdRes.content_frame, DiscoverViewAllFragment.newInstance(type, categoryCode))
                    .commit();
        }
    }
}
