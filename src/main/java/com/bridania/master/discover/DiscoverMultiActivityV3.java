/*
 * Builds a tabbed Discover screen in which each enabled category feature becomes a tab hosting a
 * BaseDiscoverFragment with its category code. Tabs are placed by integer sort-order resources.
 * ViewPager scrolling moves the header image and the tab background in parallax, and page
 * selection restyles the tab labels. Fragments report Soundcloud stream changes back through
 * onSoundcloudUrlChanged, which shows or hides the radio icon and sets the URL it opens.
 */
package com.bridania.master.discover;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.radio.RadioPlayer;
import com.bridania.master.soundcloud.SoundcloudActivity;
import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.FontFace;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.AspectRatioImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both interfaces because BaseDiscoverFragment casts its DiscoverHost callback to
 * OnSoundcloudUrlListener.
 */
public class DiscoverMultiActivityV3 extends BaseActivity implements BaseDiscoverFragment.DiscoverHost, BaseDiscoverFragment.OnSoundcloudUrlListener{

    private Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView tabBackgroundImage;
    /**
     * Scrolled only in code from onPageScrolled.
     */
    HorizontalScrollView tabBackgroundScroll;
    LinearLayout imageHeader;
    private AspectRatioImageView headerImage;
    private ImageView radioIcon;

    private CategoryPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The last URL a fragment reported. It stays null until one does, and the icon then falls back
     * to the player's URL.
     */
    private String soundcloudUrl;

    private FontFace regularTypeface;
    private FontFace selectedTypeface;

    /**
     * Screen width in pixels, used for the header width and for both parallax calculations.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        setContentView(AppResources.LayoutRes.discover_tab_activity);

        tabBackgroundScroll = (HorizontalScrollView) findViewById(AppResources.IdRes.tab_background_scroll);
        tabBackgroundImage = (ImageView) findViewById(AppResources.IdRes.scrollable_tab_image);
        toolbar = (Toolbar) findViewById(AppResources.IdRes.discover_toolbar);
        tabLayout = (TabLayout) findViewById(AppResources.IdRes.discover_tab_layout);
        viewPager = (ViewPager) findViewById(AppResources.IdRes.discover_view_pager);
        radioIcon = (ImageView) findViewById(AppResources.IdRes.radio_toolbar_icon);

        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, because the support action bar exists only once the
        // toolbar is installed.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Consumes every touch, so the user cannot drag the background; it moves only with the
        // pager.
        tabBackgroundScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps two pages on each side alive. Their fragments keep their views and do not start a
        // new load when the user swipes back to them.
        viewPager.setOffscreenPageLimit(2);

        if(ActiveAppSettings.getInstance().getBoolean(AppResources.AppFeature.AP_SHOW_SOUNDCLOUD_DISCOVER)){
            // Shown at start only if the player is already playing. Otherwise the icon keeps the
            // visibility set in the layout until a fragment reports a URL.
            if(RadioPlayer.getInstance(AppContextHolder.context).mediaPlayer.isPlaying()){
                radioIcon.setVisibility(View.VISIBLE);
            }
            radioIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL a fragment reported, else the player's.
                    String streamUrl = soundcloudUrl != null ? soundcloudUrl : RadioPlayer.getStreamUrl();
                    // With no URL from either source, a tap does nothing.
                    if(streamUrl != null) {
                        startActivity(SoundcloudActivity.createArtistIntent(v.getContext(), streamUrl));
                    }
                }
            });
        }else{
            radioIcon.setVisibility(View.GONE);
        }

        List<CategoryPagerAdapter.TabItem> categoryItems = new ArrayList<>();

        AppSettings settings = ActiveAppSettings.getInstance();

        // Keyed by sort order. Two categories with the same order collide, and the one put later
        // here replaces the earlier one.
        HashMap<Integer, CategoryPagerAdapter.TabItem> itemMap = new HashMap<>();

        if (settings.getBoolean(AppResources.AppFeature.AP_DISCOVER_MOST_SCHEDULED_ENABLED)) {
            String title = getString(AppResources.StringIds.discover_most_scheduled);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", "MOST_SCHEDULED_EVENTS");
            // Each category's position comes from its own integer resource.
            int order = getResources().getInteger(AppResources.DeviceTypeKey.discover_sort_order_most_scheduled);
            itemMap.put(order, new CategoryPagerAdapter.TabItem(BaseDiscoverFragment.class, title, title, bundle));
        }
        if (settings.getBoolean(AppResources.AppFeature.AP_DISCOVER_FEATURED_ENABLED)) {
            String title = getString(AppResources.StringIds.discover_featured);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", "FEATURED_EVENTS");
            int order = getResources().getInteger(AppResources.DeviceTypeKey.discover_sort_order_featured_events);
            itemMap.put(order, new CategoryPagerAdapter.TabItem(BaseDiscoverFragment.class, title, title, bundle));
        }
        if (settings.getBoolean(AppResources.AppFeature.AP_DISCOVER_FEATURED_ARTIST_ENABLED)) {
            String title = getString(AppResources.StringIds.discover_featured_artists);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", "FEATURED_ARTISTS");
            int order = getResources().getInteger(AppResources.DeviceTypeKey.discover_sort_order_featured_artists);
            itemMap.put(order, new CategoryPagerAdapter.TabItem(BaseDiscoverFragment.class, title, title, bundle));
        }
        if (settings.getBoolean(AppResources.AppFeature.AP_DISCOVER_POI_CATEGORIES_ENABLED)) {
            String title = getString(AppResources.StringIds.discover_poi_categories);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", "POI_CATEGORIES");
            int order = getResources().getInteger(AppResources.DeviceTypeKey.discover_sort_order_poi_categories);
            itemMap.put(order, new CategoryPagerAdapter.TabItem(BaseDiscoverFragment.class, title, title, bundle));
        }
        if (settings.getBoolean(AppResources.AppFeature.AP_DISCOVER_MOST_LIKED_ENABLED)) {
            String title = getString(AppResources.StringIds.discover_most_liked);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", "MOST_LIKED_ARTISTS");
            int order = getResources().getInteger(AppResources.DeviceTypeKey.discover_sort_order_most_liked);
            itemMap.put(order, new CategoryPagerAdapter.TabItem(BaseDiscoverFragment.class, title, title, bundle));
        }
        if (settings.getBoolean(AppResources.AppFeature.AP_DISCOVER_HIGHEST_RATED_VENDORS_ENABLED)) {
            String title = getString(AppResources.StringIds.discover_highest_rated_vendors);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", "HIGHEST_RATED_VENDORS");
            int order = getResources().getInteger(AppResources.DeviceTypeKey.discover_sort_order_highest_rated_vendors);
            itemMap.put(order, new CategoryPagerAdapter.TabItem(BaseDiscoverFragment.class, title, title, bundle));
        }
        if (settings.getBoolean(AppResources.AppFeature.AP_DISCOVER_LINEUP_ENABLED)) {
            String title = getString(AppResources.StringIds.discover_lineup);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", "LINEUP");
            int order = getResources().getInteger(AppResources.DeviceTypeKey.discover_sort_order_lineup);
            itemMap.put(order, new CategoryPagerAdapter.TabItem(BaseDiscoverFragment.class, title, title, bundle));
        }
        if (settings.getBoolean(AppResources.AppFeature.AP_DISCOVER_FEATURED_POIS_ENABLED)) {
            String title = getString(AppResources.StringIds.discover_featured_vendors);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", "FEATURED_POIS");
            int order = getResources().getInteger(AppResources.DeviceTypeKey.discover_sort_order_featured_pois);
            itemMap.put(order, new CategoryPagerAdapter.TabItem(BaseDiscoverFragment.class, title, title, bundle));
        }

        // Only keys 0 through size minus 1 are looked up. Example: orders {0, 1, 3} give size 3,
        // so i runs 0 to 2 and only two tabs appear. Orders must run from 0 without gaps for every
        // category to show.
        for (int i = 0; i < itemMap.size(); i++) {
            if (itemMap.get(i) != null) {
                categoryItems.add(itemMap.get(i));
            }
        }

        // A single tab fills the whole width. Two or more tabs scroll.
        if (categoryItems.size() == 1) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        pagerAdapter = new CategoryPagerAdapter(this, categoryItems);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, so that the tabs are created from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);

        imageHeader = (LinearLayout) findViewById(AppResources.IdRes.discover_image_header);
        headerImage = (AspectRatioImageView) findViewById(AppResources.IdRes.discover_image);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headerImage.getLayoutParams());
        params.width = screenWidth;
        if (pagerAdapter.getCount() > 1) {
            // The image is widened by 80 px for each extra page. Example: a 1080 px screen with 4
            // pages gives 1080 + 240 = 1320 px.
            params.width += (pagerAdapter.getCount() - 1) * 80;
        }
        headerImage.setLayoutParams(params);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (!getResources().getBoolean(AppResources.AppFeature.discover_disable_parallax_header)) {
                    double totalScrollWidth = 80;
                    double xPos = -viewPager.getScrollX();
                    // The header moves 80 px for each page width the pager scrolls, which matches
                    // the 80 px added per extra page above. Example: a scrollX of 2160 on a 1080
                    // px screen gives an offset of -160.
                    double offset = xPos / screenWidth * totalScrollWidth;
                    imageHeader.scrollTo((int) offset, 0);
                }

                if (!getResources().getBoolean(AppResources.AppFeature.discover_disable_parallax_tab_background)) {
                    // Integer division spreads the spare background width over the tab count plus
                    // four. Example: a 2000 px background, a 1080 px screen and 4 tabs give 920 /
                    // 8 = 115.
                    int scrollOffset = (tabBackgroundImage.getWidth() - screenWidth) / (tabLayout.getTabCount() + 4);
                    // The times 100 and divide by 100 cancel out, leaving position times
                    // scrollOffset plus the fraction. Example: position 1 with an offset of 0.5
                    // gives 115 + 57 = 172.
                    int scrollX = (scrollOffset * position + (int) ((positionOffset * 100 * scrollOffset) / 100));
                    // A background narrower than the screen makes scrollOffset negative, and this
                    // clamp then keeps the strip at 0.
                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                    tabBackgroundScroll.scrollTo(scrollX, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the labels so that only the newly selected tab uses the selected
                // typeface.
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.addOnPageChangeListener(pageChangeListener);

        // Reads the DiscoverTabStrip attributes from the discover_header style. The array is
        // recycled once both values have been read.
        TypedArray attributes = obtainStyledAttributes(AppResources.StyleRes.discover_header, AppResources.StyleableIds.DiscoverTabStrip);

        // 1 is the fallback value for both typefaces when the style does not set them.
        int tf = 1;
        int selectedTf = 1;
        int indexCount = attributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            // The selected typeface is read only when the regular typeface attribute is present.
            // Otherwise both keep the default of 1.
            if(attributes.getIndex(i) == AppResources.StyleableIds.DiscoverTabStrip_typeface) {
                tf = attributes.getInt(AppResources.StyleableIds.DiscoverTabStrip_typeface, 1);
                selectedTf = attributes.getInt(AppResources.StyleableIds.DiscoverTabStrip_typeface_selected, 1);
            }
        }

        regularTypeface = FontFace.fromValue(tf);
        selectedTypeface = FontFace.fromValue(selectedTf);

        attributes.recycle();

        // Styles the first tab as selected at start, because onPageSelected does not fire for the
        // initial page.
        updateTabStyles(0);
    }

    @Override
    public final void onSoundcloudUrlChanged(String streamUrl) {
        // Ignored when the Soundcloud feature is off, so the icon stays hidden as set in onCreate.
        if(ActiveAppSettings.getInstance().getBoolean(AppResources.AppFeature.AP_SHOW_SOUNDCLOUD_DISCOVER)){
            soundcloudUrl = streamUrl;
            if(streamUrl != null) {
                radioIcon.setVisibility(View.VISIBLE);
            } else {
                radioIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the TabLayout's first child, whose children are the tab views, and styles each
     * TextView inside them. This relies on the TabLayout's internal view layout. Tab index j is
     * compared with the pager position.
     */
    private void updateTabStyles(int position) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(regularTypeface.getTypeface(this));
                    // The tab at the selected position gets the selected typeface, and every other
                    // tab gets the regular one.
                    if (j == position) {
                        ((TextView) tabViewChild).setTypeface(selectedTypeface.getTypeface(vgTab.getContext()));
                    } else {
                        ((TextView) tabViewChild).setTypeface(regularTypeface.getTypeface(vgTab.getContext()));
                    }
                    ((TextView) tabViewChild).setAllCaps(getResources().getBoolean(AppResources.AppFeature.discover_tab_text_all_caps));
                    // An integer resource applied as left and right padding in pixels. Top and
                    // bottom padding are set to 0.
                    final int padding = getResources().getInteger(AppResources.DeviceTypeKey.discover_tab_text_padding);
                    tabViewChild.setPadding(padding, 0, padding, 0);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Handled the same way as in the other Discover activity: first the intent, then its
        // extras.
        NetworkUtils.handleIntent(intent, this);
        NetworkUtils.handleIntentExtras(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is tracked on every resume, including on return from screens this one opened.
        Analytics.trackScreen(this, getString(AppResources.StringIds.analytics_screen_discover));
    }
}
