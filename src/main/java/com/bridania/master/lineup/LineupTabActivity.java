/*
 * Builds a pager of lineup pages (lineup, times, stages, what's hot, my schedule, partners, event
 * types), deciding which pages appear and in what order from app settings, feature flags, sponsor
 * data and intent extras. The static factories build intents that carry a filter id or a requested
 * tab name. onCreate reads those extras, builds the adapter through createAdapter and then jumps
 * to a requested tab by its tag. onClickLineup and the static selectTab also find pages by adapter
 * tag, and selectTab does so through a static pager reference set in onCreate. Event type picks
 * and search intents start other activities.
 */
package com.bridania.master.lineup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.adapter.CategoryPagerAdapter.TabItem;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.base.PagerActivity;
import com.bridania.master.ActivityRouter;
import com.bridania.master.AppResources;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.AppFeaturesFactory;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.preferences.AppSettings.TabType;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.lineup.event.EventTypeListActivity;
import com.bridania.master.lineup.event.EventTypesFragment;
import com.bridania.master.lineup.lineup.LineupFragment;
import com.bridania.master.lineup.partner.PartnersFragment;
import com.bridania.master.lineup.schedule.LineupClickListener;
import com.bridania.master.lineup.schedule.MyScheduleFragment;
import com.bridania.master.lineup.schedule.v2.ScheduleSharingFragment;
import com.bridania.master.lineup.whatshot.WhatsHotFragment;
import com.bridania.master.lineup.whenwhere.WhenFragment;
import com.bridania.master.lineup.whenwhere.WhereFragment;
import com.bridania.master.model.EventQuery;
import com.bridania.master.sharing.SharingManager;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.SwipeViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pager activity showing the lineup tabs enabled for the app.
 */
public class LineupTabActivity extends PagerActivity implements EventTypesFragment.OnEventTypeSelectedListener, LineupClickListener {

	public final static String TAG = LineupTabActivity.class.getSimpleName();

    /**
     * Built once in onCreate and used to turn a tab tag into its page index.
     */
    protected CategoryPagerAdapter adapter;

    /**
     * Per launching intent: one flag drops the my-schedule tab, and the other is passed to every
     * page through the arguments bundle.
     */
    protected boolean excludeMySchedule;
    protected boolean hideFilterSpinner;

    /**
     * Static so selectTab can reach the pager without an instance. It holds the pager of the most
     * recently created instance, so selectTab needs onCreate to have run at least once.
     */
    protected static SwipeViewPager viewPager;

    /**
     * Source of each tab's configured position and title.
     */
    private AppSettings tabManager = AppFeaturesFactory.getAppSettings();

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityRouter.getLineupActivityClass(context));
    }

    /**
     * The id reaches every page through the shared arguments bundle built in createAdapter.
     */
    public static Intent createIntentForFilter(Context context, long filterId) {
        Intent activityIntent = new Intent(context, ActivityRouter.getLineupActivityClass(context));
        activityIntent.putExtra("lineup_filter_id", filterId);
        return activityIntent;
    }

    /**
     * Stores the enum name. onCreate acts only on the names LINEUP, MY_SCHEDULE, WHEN, WHERE,
     * WHATS_HOT, PARTNERS and TYPES, and any other name still leads to setCurrentTab(0).
     */
    public static Intent createIntentForTab(Context context, TabType tab) {
        Intent activityIntent = new Intent(context, ActivityRouter.getLineupActivityClass(context));
        activityIntent.putExtra("LineupOpenTabRequest", tab.name());
        return activityIntent;
    }

    /**
     * BundleUtil falls back to -3L, the value that means no filter throughout this class.
     */
    public final long getFilterId() {
        Bundle extras = getIntent().getExtras();

        return BundleUtil.getValue("lineup_filter_id", -3L, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppResources.StringIds.lineup_title);

        Bundle extras = getIntent().getExtras();

        // Both flags must be read before createAdapter, which uses them to choose tabs and fill
        // the page arguments.
        excludeMySchedule = BundleUtil.getValue("exclude_my_schedule", false, extras);
        hideFilterSpinner = BundleUtil.getValue("hide_filter_spinner", false, extras);

        adapter = createAdapter();
        setPagerAdapter(adapter);

        viewPager = (SwipeViewPager) findViewById(AppResources.IdRes.pager);
        // Keeps up to four pages on each side of the current one alive, so nearby tabs are not
        // recreated on every swipe.
        pager.setOffscreenPageLimit(4);

        AppFeaturesFactory.getAppSettings().initialize();

        // Stays 0, the first page in position order, when the requested name matches none of the
        // checked names.
        int position = 0;
        String openTabRequest = BundleUtil.getValue("LineupOpenTabRequest", null, getIntent().getExtras());

        if (openTabRequest != null) {
            if (openTabRequest.equals(AppSettings.TabType.LINEUP.name())) {
                position = adapter.getPositionForTag(TabType.LINEUP.name());
            } else if (openTabRequest.equals(AppSettings.TabType.MY_SCHEDULE.name())) {
                position = adapter.getPositionForTag(TabType.MY_SCHEDULE.name());
            } else if (openTabRequest.equals(AppSettings.TabType.WHEN.name())) {
                position = adapter.getPositionForTag(TabType.WHEN.name());
            } else if (openTabRequest.equals(AppSettings.TabType.WHERE.name())) {
                position = adapter.getPositionForTag(TabType.WHERE.name());
            } else if (openTabRequest.equals(AppSettings.TabType.WHATS_HOT.name())) {
                position = adapter.getPositionForTag(TabType.WHATS_HOT.name());
            } else if (openTabRequest.equals(AppSettings.TabType.PARTNERS.name())) {
                position = adapter.getPositionForTag(TabType.PARTNERS.name());
            } else if (openTabRequest.equals(AppSettings.TabType.TYPES.name())) {
                position = adapter.getPositionForTag(TabType.TYPES.name());
            }

            // The position is the adapter's page for the tab's tag. The current tab changes only
            // when a tab was requested.
            setCurrentTab(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        NetworkUtils.handleIntent(getIntent(), this);
        NetworkUtils.handleIntentData(getIntent(), this);

        // The extra is removed before the drawer opens, so later resumes with the same intent
        // don't open the drawer again.
        if (getIntent().getBooleanExtra("show_slide_menu", false)) {
            getIntent().removeExtra("show_slide_menu");
            openDrawer(BaseActivity.DrawerSide.LEFT);
        }

        // Paired with onActivityPaused in onPause, so SharingManager's resume and pause calls
        // follow this activity's lifecycle.
        SharingManager.onActivityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        SharingManager.onActivityPaused();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // For search intents, the data string must be a decimal artist id. Ids of zero or below,
        // and a missing or non-numeric data string, open nothing.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String dataString = intent.getDataString();
            Long artistId = dataString != null && dataString.matches("\\d+") ? Long.valueOf(dataString) : -1L;
            if (artistId > 0) {
                // Switches to the lineup tab's configured position from settings, then opens the
                // artist screen on top.
                setCurrentTab(getTabIndex(TabType.LINEUP));
                Intent artistIntent = ArtistDetailActivity.createIntent(LineupTabActivity.this, artistId);
                startActivity(artistIntent);
            }
        }
        super.onNewIntent(intent);
    }

    private CategoryPagerAdapter createAdapter() {

        List<TabItem> pages = new ArrayList<TabItem>();

        // Together with a feature flag, the sponsor ids decide whether the partners tab appears.
        List<Long> sponsorIds = EventQuery.getSponsorIds(DatabaseProvider.getAppDatabase());

        // One bundle instance is shared by every tab item. Both branches store getFilterId(), so
        // pages always receive the intent's filter id or -3L.
        Bundle arguments = new Bundle();
        if (getFilterId() != -3L) {
            arguments.putLong("lineup_filter_id", getFilterId());
        } else {
            arguments.putLong("lineup_filter_id", -3L);
        }
        arguments.putBoolean("hide_filter_spinner", hideFilterSpinner);

        // Keyed by configured tab position, in position order. Two tabs with the same position
        // overwrite each other, and the later put wins.
        Map<Integer, TabItem> tabs = new TreeMap<Integer, TabItem>() ;

        // Flags with REMOVE or EXCLUDE in their names switch a tab off when enabled, while the
        // sponsors and types flags switch their tabs on.
        boolean lineupEnabled = !AppFeaturesFactory.getAppSettings().isEnabled(AppResources.AppFeature.AP_REMOVE_LINEUP);
        boolean whereEnabled = !AppFeaturesFactory.getAppSettings().isEnabled(AppResources.AppFeature.AP_REMOVE_WHERE);
        boolean whatsHotEnabled = !AppFeaturesFactory.getAppSettings().isEnabled(AppResources.AppFeature.AP_REMOVE_WHATS_HOT);
        // The my-schedule tab needs both the intent extra to be false and the exclude feature to
        // be off.
        boolean myScheduleEnabled = !excludeMySchedule && !AppFeaturesFactory.getAppSettings().isEnabled(AppResources.AppFeature.AP_EXCLUDE_MY_SCHEDULE_FROM_LINEUP);
        // The sponsor list is checked for emptiness twice, once on a fresh query, so the tab shows
        // only if both results are non-empty and the sponsors feature is enabled.
        boolean partnersEnabled = !EventQuery.getSponsorIds(DatabaseProvider.getAppDatabase()).isEmpty() && AppFeaturesFactory.getAppSettings().isEnabled(AppResources.AppFeature.AP_SPONSORS_TAB_ENABLED) && !sponsorIds.isEmpty();
        boolean typesEnabled = AppFeaturesFactory.getAppSettings().isEnabled(AppResources.AppFeature.AP_SHOW_TYPES);

       	if(lineupEnabled) {
            tabs.put(getTabIndex(TabType.LINEUP), new TabItem(LineupFragment.class, getTabTitle(TabType.LINEUP), TabType.LINEUP.name(), arguments));
        }

    	// The times tab is always added, so pages is never empty. It uses the TIMES position and
    	// title but the WHEN tag, which is the name onCreate and selectTab look up. Likewise, the
    	// stages tab is tagged WHERE.
    	tabs.put(getTabIndex(TabType.TIMES), new TabItem(WhenFragment.class, getTabTitle(TabType.TIMES), TabType.WHEN.name(), arguments));

        if (whereEnabled) {
            tabs.put(getTabIndex(TabType.STAGES), new TabItem(WhereFragment.class, getTabTitle(TabType.STAGES), TabType.WHERE.name(), arguments));
        }

        if (whatsHotEnabled) {
            tabs.put(getTabIndex(TabType.WHATS_HOT), new TabItem(WhatsHotFragment.class, getTabTitle(TabType.WHATS_HOT), TabType.WHATS_HOT.name(), arguments));
        }

        if (myScheduleEnabled) {
            Class schedule = MyScheduleFragment.class;

            // With the global schedule-sharing flag on, the sharing fragment replaces the plain
            // schedule fragment under the same MY_SCHEDULE tag.
            if (AppFeaturesFactory.getGlobalSettings().isEnabled(AppResources.AppFeature.GP_SHARING_SCHEDULE_ENABLED)) {
                schedule = ScheduleSharingFragment.class;
            }

            tabs.put(getTabIndex(TabType.MY_SCHEDULE), new TabItem(schedule, getTabTitle(TabType.MY_SCHEDULE), TabType.MY_SCHEDULE.name(), arguments));
        }

        if (partnersEnabled) {
            tabs.put(getTabIndex(TabType.PARTNERS), new TabItem(PartnersFragment.class, getTabTitle(TabType.PARTNERS), TabType.PARTNERS.name(), arguments));
        }

        if(typesEnabled) {
        	tabs.put(getTabIndex(TabType.TYPES), new TabItem(EventTypesFragment.class, getTabTitle(TabType.TYPES), TabType.TYPES.name(), arguments));
        }

        // Pages follow their positions; a tab that is left out leaves no gap.
        pages.addAll(tabs.values());

		//if there is only 1 tab, hide the tab layout
		if(pages.size() == 1) {
			// Example: with lineup, where and what's hot removed and my schedule, partners and
			// types off, only the times page remains and the tab strip is hidden.
			tabLayout.setVisibility(View.GONE);
		}

        // Pages keep the ascending position order produced by the TreeMap.
        return new CategoryPagerAdapter(this, pages);
    }

    /**
     * Gives the configured position, which serves as the TreeMap key in createAdapter. It is not
     * always the page index, because tabs that are left out close their gaps: positions 0, 2 and 5
     * become pages 0, 1 and 2.
     */
    private int getTabIndex(TabType type) {
        return tabManager.getTabPosition(type);
    }

    /**
     * Titles come from settings strings. Types without a case here, such as WHEN and WHERE, get an
     * empty title, whereas createAdapter passes TIMES and STAGES, which have strings.
     */
    private String getTabTitle(TabType type) {
        switch (type) {
            case MY_SCHEDULE:
                return tabManager.getString(AppResources.StringIds.AP_LINEUP_TITLE_MY_SCHEDULE);
            case LINEUP:
                return tabManager.getString(AppResources.StringIds.AP_LINEUP_TITLE_LINEUP);
            case TIMES:
                return tabManager.getString(AppResources.StringIds.AP_LINEUP_TITLE_TIMES);
            case STAGES:
                return tabManager.getString(AppResources.StringIds.AP_LINEUP_TITLE_STAGES);
            case WHATS_HOT:
                return tabManager.getString(AppResources.StringIds.AP_LINEUP_TITLE_WHATS_HOT);
            case PARTNERS:
                return tabManager.getString(AppResources.StringIds.AP_LINEUP_TITLE_PARTNERS);
            case TYPES:
                return tabManager.getString(AppResources.StringIds.AP_LINEUP_TITLE_TYPES);
            default:
                return "";
        }
    }
    
    @Override
    public void onClickLineup() {
        // Called through LineupClickListener. It finds the lineup page by tag, so the right page
        // is chosen whichever tabs were left out.
        setCurrentTab(adapter.getPositionForTag(AppSettings.TabType.LINEUP.name()));
    }
    
    /**
     * The target is the adapter's page for the type's tag, wherever that page ended up.
     */
    public static void selectTab(TabType type) {
        viewPager.setCurrentItem(((CategoryPagerAdapter) viewPager.getAdapter()).getPositionForTag(type.name()));
    }
       
    @Override
    public final void onEventTypeSelected(long eventTypeId) {
        // Called by EventTypesFragment when a type is picked. It opens a new activity listing that
        // type's events instead of switching tabs.
        final Intent intent = EventTypeListActivity.createIntent(this, eventTypeId);
        startActivity(intent);
    }
}
