/*
 * Hosts a three-tab pager: a favorites tab and two POIFragment tabs for category ids 2303 and
 * 2304, titled with their database names or with fixed labels when a name is missing. The initial
 * tab is chosen from the intent extras twice: once at once, and again 100 ms later, when a
 * selected_tab extra overrides it. Drawer clicks map a view tag to a tab. A poi_id extra opens the
 * detail screen once on resume. Event type and menu callbacks either start other screens or jump
 * to a configured tab.
 */
package com.zenvevia.amp.nyauto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.base.PagerActivity;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.lineup.event.EventTypeListActivity;
import com.bridania.master.lineup.event.EventTypesFragment;
import com.bridania.master.model.EventQuery;
import com.bridania.master.retail.POIFavoritesFragment;
import com.bridania.master.retail.mymenu.MyMenuFragment;
import com.bridania.master.retail.poi.POIDetailActivity;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.BundleUtil;

import org.apprater.core.AnalyticsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PoiswithFavorites extends PagerActivity implements EventTypesFragment.OnEventTypeSelectedListener, MyMenuFragment.MyMenuListener {


    protected static String poiIdsKey = "poi_ids";
    protected static String whatsHotKey = "whats_hot";
    protected static String webInfosKey = "web_infos";
    public static String myMenuKey = "my_menu";
    public static String retailTabTitleKey = "retail_tab_title";
    public static String selectedTabKey = "retail_selected_tab";
    protected CategoryPagerAdapter pagerAdapter;

    /**
     * Parcels two strings; writeToParcel and the Parcel constructor must keep the same order, name
     * then value.
     */
    public static class WebInfo implements Parcelable {

        String name;
        String value;

        public WebInfo(Parcel parcel) {
            name = parcel.readString();
            value = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires this CREATOR to rebuild instances through the Parcel constructor.
         */
        public static final Parcelable.Creator<WebInfo> CREATOR
                = new Parcelable.Creator<WebInfo>() {
            public WebInfo createFromParcel(Parcel in) {
                return new WebInfo(in);
            }

            public WebInfo[] newArray(int size) {
                return new WebInfo[size];
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.eat_drink_shop_title));
        List<CategoryPagerAdapter.TabItem> tabItems = new ArrayList<>();
        // Keyed by tab position, so the tab list follows key order rather than insertion order.
        HashMap<Integer, CategoryPagerAdapter.TabItem> newItems = new HashMap<>();
        
        
        // A missing category name falls back to a fixed label, used both as the tab title and as
        // its tag.
        String dealershipsAZ = EventQuery.getCategoryName(DatabaseProvider.getAppDatabase(), 2303);
        if (dealershipsAZ == null) {
        	dealershipsAZ = "Dealerships A-Z";
        }
        String dealershipsByArea = EventQuery.getCategoryName(DatabaseProvider.getAppDatabase(), 2304);
        if (dealershipsByArea == null) {
        	dealershipsByArea = "2-17 Cars and trucks";
        }
        //favorites, dealerships A-Z and cars and trucks tabs
        newItems.put(0, new CategoryPagerAdapter.TabItem(POIFavoritesFragment.class, "My Favorites", "My Favorites"));
        Bundle bundle = new Bundle();
        bundle.putInt("PIN_CATEGORY_ID", 2303);
        // Tabs 1 and 2 use this package's POIFragment; each gets its own Bundle.
        newItems.put(1, new CategoryPagerAdapter.
        		TabItem(POIFragment.class, dealershipsAZ, dealershipsAZ, bundle));
        bundle = new Bundle();
        bundle.putInt("PIN_CATEGORY_ID", 2304);
        newItems.put(2, new CategoryPagerAdapter.
        		TabItem(POIFragment.class, dealershipsByArea, dealershipsByArea, bundle));
        
        
        
        //add items to the tabs in key order
        List<Integer> keys = new ArrayList<>(newItems.keySet());
        // Sorting gives the order 0, 1, 2; the null check would skip a key that maps to no tab.
        Collections.sort(keys);
        for (int i : keys) {
            if (newItems.get(i) != null) {
                tabItems.add(newItems.get(i));
            }
        }

        pagerAdapter = new CategoryPagerAdapter(this, tabItems);
        setPagerAdapter(pagerAdapter);

        Bundle args = getIntent().getExtras();
        // A missing extra gives null; this tag is selected at once and looked up again in the
        // delayed run below.
        String initTab = BundleUtil.getExtra(selectedTabKey, null, args);

        selectTab(pagerAdapter.getPositionForTag(initTab));


        // defaults to Favorites tab
        final int selectedTab = getIntent().getIntExtra("selected_tab", -1);
        Handler handler = new Handler();
        // Runs 100 ms later and selects selected_tab if given, else the tab named by selectedTabKey
        // again, else tab 0, the Favorites tab.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Math.max turns a -1 lookup into tab 0. Example: with no extras, tab 0 is
                // selected.
                int tab = Math.max(pagerAdapter.getPositionForTag(initTab), 0);
                if (selectedTab != -1) {
                    tab = selectedTab;
                }

                selectTab(tab);
            }
        }, 100L);
    }

    @Override
    public void onClickFood(View view) {
        // The clicked view's tag is a tab tag, and an unknown tag gives -1.
        int selectedTab = pagerAdapter.getPositionForTag((String) view.getTag());

        // Default to the first tab if key isn't in tab map of pager adapter.
        if (selectedTab == -1) {
            selectedTab = 0;
        }

        selectTab(selectedTab);

        super.closeDrawers();
    }

    @Override
    public void onClickSelectTab(View view) {
        // The tag must parse as an int; a non-numeric tag throws NumberFormatException.
        int categoryId = Integer.parseInt(view.getTag().toString());

        // The tab switch waits 100 ms, while closeDrawers below runs at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int defaultPos = -1;
                int selectedTab = defaultPos;
                if (categoryId != -1) {
                    // The tab titled with the category's name; none gives -1, which falls back
                    // to tab 0.
                    selectedTab = pagerAdapter.getPositionForTag(EventQuery.getCategoryName(DatabaseProvider.getAppDatabase(), categoryId));
                }

                // Default to the first tab.
                if (selectedTab == defaultPos) {
                    selectedTab = 0;
                }

                selectTab(selectedTab);
            }
        }, 100L);

        super.closeDrawers();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs a weighted significant event on each resume, with the weight read from the global
        // settings.
        AnalyticsLogger.logSignificantEvent(this, ActiveAppSettings.getGlobalInstance().getInt(AppResources.DeviceTypeKey.GP_APP_RATING_VIEW_POI_EVENT_WEIGHT));

        String poiID = getIntent().getStringExtra("poi_id");
        // A non-empty poi_id opens the detail screen once: the extra is removed, so coming back
        // shows this list. The detail screen reads the id as a long.
        if(poiID != null && !"".equalsIgnoreCase(poiID)) {
            Intent intent = new Intent(this, POIDetailActivity.class);

            intent.putExtra("poi_id", Long.parseLong(poiID));
            getIntent().removeExtra("poi_id");
            startActivity(intent);
        }
    }

    @Override
    protected final void onTabSelected(int position) {
        // Each tab selection is reported as a screen view under its tab title.
        Analytics.trackScreenView(this, pagerAdapter.getTabTitle(position).toString());
    }

    /**
     * Reads the position of a category from the app database.
     */
    protected static int getPinCategoryPosition(long categoryId) {
        Database database = DatabaseProvider.getAppDatabase();
        return EventQuery.getPositionById(database, categoryId);
    }
    
	@Override
	public final void onEventTypeSelected(long typeId) {
		// Opens the list of events for the chosen type.
		Intent intent = EventTypeListActivity.createIntent(this, typeId);
		startActivity(intent);
		
	}

	@Override
	public final void showEatDrinkTab() {
		ActiveAppSettings settings = ActiveAppSettings.getAppInstance();
		// The tab index comes from the AP_EAT_DRINK_INDEX app setting.
		int selectedTab = settings.getInt(AppResources.DeviceTypeKey.AP_EAT_DRINK_INDEX);
		selectTab(selectedTab);
	}
}
