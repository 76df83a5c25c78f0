/*
 * Opens the POI list of one pin category: the category id from the intent sets the title and is
 * handed to a POIFragment placed in the content frame.
 */
package com.bridania.master.retail;

import android.os.Bundle;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.zenvevia.amp.nyauto.POIFragment;

/**
 * The POI list of one pin category, given by the Long extra EXTRA_ID, titled with its name.
 */
public class SingleRetailActivity extends BaseActivity {

    public static final String EXTRA_ID = "retail_category_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long categoryId = getIntent().getLongExtra(EXTRA_ID, -1);
        setTitle(EventQuery.getCategoryName(DatabaseProvider.getAppDatabase(), categoryId));

        // On re-creation the fragment manager restores the fragment already added, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            POIFragment fragment = new POIFragment();
            Bundle args = new Bundle();
            // The fragment takes the id as an int, so the long is narrowed; the default of -1
            // passes through as -1.
            args.putInt("PIN_CATEGORY_ID", (int) categoryId);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.content_frame, fragment).commit();
        }
    }
}
