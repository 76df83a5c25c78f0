package com.bridania.master.retail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridania.master.R;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.base.PagerActivity;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.RetailModel;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.retail.mymenu.MyMenuFragment;
import com.bridania.master.settings.ActiveAppSettings;
import com.zenvevia.amp.nyauto.POIFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Food and retail: one tab per retail pin category (RetailModel's items) listing its POIs, and a
 * "My Menu" tab last when the user's menu is enabled. The opening tab is the one whose tag (the
 * category id as text) is EXTRA_TAG, else the given position, else the first.
 */
public class ConfigurableRetailTabActivity extends PagerActivity implements MyMenuFragment.MyMenuListener {

    public static final String EXTRA_TAG = "retail_selected_tab";
    private static final String EXTRA_POSITION = "selected_tab";
    private static final String MY_MENU_TAG = "my_menu";

    protected CategoryPagerAdapter pagerAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, ConfigurableRetailTabActivity.class);
    }

    public static Intent createIntent(Context context, int position) {
        return createIntent(context).putExtra(EXTRA_POSITION, position);
    }

    /** The tab listing the POIs of a pin category, tagged with the category id. */
    static CategoryPagerAdapter.TabItem categoryTab(long categoryId) {
        Bundle args = new Bundle();
        args.putInt("PIN_CATEGORY_ID", (int) categoryId);
        String name = EventQuery.getCategoryName(DatabaseProvider.getAppDatabase(), categoryId);
        return new CategoryPagerAdapter.TabItem(POIFragment.class, name, String.valueOf(categoryId), args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.retail_title));

        List<CategoryPagerAdapter.TabItem> tabs = new ArrayList<CategoryPagerAdapter.TabItem>();
        for (long categoryId : RetailModel.accessor.getItems()) {
            tabs.add(categoryTab(categoryId));
        }
        if (AppSettings.app().isEnabled(R.bool.AP_MY_MENU_ENABLED)) {
            tabs.add(new CategoryPagerAdapter.TabItem(MyMenuFragment.class, getString(R.string.my_menu_title), MY_MENU_TAG));
        }

        pagerAdapter = new CategoryPagerAdapter(this, tabs);
        setPagerAdapter(pagerAdapter);

        int position = pagerAdapter.getPositionForTag(getIntent().getStringExtra(EXTRA_TAG));
        if (position == -1) {
            position = Math.max(0, getIntent().getIntExtra(EXTRA_POSITION, 0));
        }
        selectTab(position);
    }

    @Override
    public void showEatDrinkTab() {
        selectTab(ActiveAppSettings.getAppInstance().getInt(R.integer.AP_EAT_DRINK_INDEX));
    }
}
