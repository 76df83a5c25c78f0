package com.bridania.master.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bridania.master.R;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.base.PagerActivity;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.general.NothingHereYetFragment;
import com.bridania.master.map.pro.SingleConfigProMapFragment;
import com.bridania.master.map.pro.category.ProCategoryMapFragment;
import com.bridania.master.map.pro.fest.ProFestMapFragment;
import com.bridania.master.model.EventQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The festival's maps, one tab per map configuration: a ProFest map shows the festival map, a
 * ProPath map the pins of its pin category; SimpleFest maps have no screen here. Without a map it
 * shows the nothing-here-yet content. Extras: "initial_tab" (the tab's position, or the String
 * "profest" for the first festival map), "ModelType" ("Stage" or "POI") with "ModelId" (the pin
 * the maps open on), and "show_location" (open on the festival map).
 */
public class MapTabActivity extends PagerActivity {

    private static final String TAG_PROFEST = "profest";

    private CategoryPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.map_title);
        // Drags move the map, not the pager.
        setPagerEnabled(false);

        String targetType = getIntent().getStringExtra(SingleConfigProMapFragment.ARG_TARGET_TYPE);
        long targetId = getIntent().getLongExtra(SingleConfigProMapFragment.ARG_TARGET_ID, -1);

        List<CategoryPagerAdapter.TabItem> tabs = new ArrayList<CategoryPagerAdapter.TabItem>();
        for (MapConfiguration config : MapConfiguration.registry.getAll()) {
            MapConfiguration.MapType type = MapConfiguration.MapType.fromValue(config.type);
            Bundle args = SingleConfigProMapFragment.createArgs(config.getId(), targetType, targetId);
            if (type == MapConfiguration.MapType.ProFest) {
                tabs.add(new CategoryPagerAdapter.TabItem(ProFestMapFragment.class, getString(R.string.map_title), TAG_PROFEST, args));
            } else if (type == MapConfiguration.MapType.ProPath) {
                String title = EventQuery.getCategoryName(DatabaseProvider.getAppDatabase(), (int) config.pinCategoryId);
                tabs.add(new CategoryPagerAdapter.TabItem(ProCategoryMapFragment.class,
                        title != null ? title : getString(R.string.map_title), "category_" + config.getId(), args));
            }
        }
        if (tabs.isEmpty()) {
            tabs.add(new CategoryPagerAdapter.TabItem(NothingHereYetFragment.class, getString(R.string.map_title), null, new Bundle()));
        }

        pagerAdapter = new CategoryPagerAdapter(this, tabs);
        setPagerAdapter(pagerAdapter);

        Object initialTab = getIntent().getExtras() != null ? getIntent().getExtras().get("initial_tab") : null;
        int position = 0;
        if (initialTab instanceof Integer && (Integer) initialTab < tabs.size()) {
            position = (Integer) initialTab;
        } else if (TAG_PROFEST.equals(initialTab) || getIntent().getBooleanExtra("show_location", false)) {
            position = Math.max(pagerAdapter.getPositionForTag(TAG_PROFEST), 0);
        }
        setCurrentTab(position);
    }

    /** Whether the fragment is the map of the tab on screen. */
    public boolean isShownMap(Fragment fragment) {
        return pagerAdapter != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) == fragment;
    }

    /** The shown map's pins go into the right-hand drawer. */
    @Override
    protected void onTabSelected(int position) {
        Fragment fragment = pagerAdapter.getFragment(position);
        if (fragment instanceof SingleConfigProMapFragment) {
            ((SingleConfigProMapFragment) fragment).attachPinList();
        }
    }
}
