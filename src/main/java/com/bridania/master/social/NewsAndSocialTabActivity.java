/*
 * Builds the tabbed news and social screen. onCreate reads app, social and global settings to
 * decide which tabs exist: notifications, news, social, FAQ in one of three forms, GroupMe, forum,
 * web view, store, newsletter and photo. Each tab is keyed by its configured sort order in a
 * TreeMap, and the ordered list goes to a CategoryPagerAdapter. The tab named by the
 * "selected_tab" extra, which createIntentForTab fills with a SocialTab name, is opened first.
 * onTabSelected and the NewsSectionListener callbacks then steer the fragments inside the pager,
 * and the public methods taking a View start sharing, another app or group creation.
 */
package com.bridania.master.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bridania.master.AppResources;
import com.bridania.master.AppResources.AppFeature;
import com.bridania.master.AppResources.DeviceTypeKey;
import com.bridania.master.AppResources.DrawableRes;
import com.bridania.master.AppResources.IdRes;
import com.bridania.master.AppResources.StringIds;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.base.PagerActivity;
import com.bridania.master.preferences.AppModeConfig;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.preferences.AppSettings.SocialTab;
import com.bridania.master.config.SettingsProvider;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.general.NothingHereYetFragment;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.NewsItem;
import com.bridania.master.proximity.ProximityManager;
import com.bridania.master.social.base.SocialSpinnerFragment;
import com.bridania.master.social.faq.FaqCategoriesFragment;
import com.bridania.master.social.news.NewsFragment;
import com.bridania.master.social.news.NewsLetterFragment;
import com.bridania.master.social.news.NewsViewTags;
import com.bridania.master.social.news.NotificationsFragment;
import com.bridania.master.theme.ColorUtils;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.ClassResolver;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.TintedDrawable;
import com.bridania.master.web.WebFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements NewsSectionListener so a NewsFragment tab can report a chosen section back;
 * setSelectedPosition has to be called before onSectionSelected for the right item to be picked.
 */
public class NewsAndSocialTabActivity extends PagerActivity
implements NewsFragment.NewsSectionListener {

    /**
     * Read once when the class loads and used by the static sortOrderForTab; onCreate fetches the
     * app settings again on its own.
     */
    private static final AppSettings settings = SettingsProvider.getAppSettings();
    /**
     * The SocialSpinnerFragment last shown by onTabSelected, null until one is selected; it is
     * kept so it can be flagged as no longer visible when another spinner fragment replaces it.
     */
    private SocialSpinnerFragment socialSpinner;
    /**
     * Index into a NewsFragment's spinner items, stored by setSelectedPosition and read by
     * onSectionSelected; it starts at the first item.
     */
    private int selectedPosition = 0;

    /**
     * Built in onCreate; onTabSelected and onSectionSelected look fragments up in it by position,
     * so they rely on onCreate having run first.
     */
    protected CategoryPagerAdapter tabAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, NewsAndSocialTabActivity.class);
    }

    /**
     * The tab travels as its enum name, which is the same tag each TabItem is built with, so
     * onCreate can map it back to a position; for example, SocialTab.FAQ is sent as "FAQ".
     */
    public static Intent createIntentForTab(Context context, AppSettings.SocialTab tab) {
        return NewsAndSocialTabActivity.createIntent(context)
                .putExtra("selected_tab", tab.name());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();

        // With the nav icon setting on, the action bar shows the social nav icon as its home-as-up
        // indicator and no title is set here; with it off, only the title is set. A missing action
        // bar is simply skipped.
        if (SettingsProvider.getAppSettings().showSocialNavIcon()){
            if (actionBar != null){
                actionBar.show();
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeAsUpIndicator(DrawableRes.social_nav_ic);
            }
        }else{
            setTitle(StringIds.news_title);
        }

        AppSettings appSettings = SettingsProvider.getAppSettings();
        List<CategoryPagerAdapter.TabItem> items = new ArrayList<>();

        // Keyed by sort order, so values() returns the tabs from lowest to highest order whatever
        // the order of the puts. Two tabs with the same order value share one key, and the one put
        // later replaces the earlier.
        final TreeMap<Integer, CategoryPagerAdapter.TabItem> tabItems = new TreeMap<>();

        // The notifications tab appears only when proximity features are enabled.
        if (ProximityManager.isEnabled()) {
            tabItems.put(sortOrderForTab(SocialTab.NOTIFICATIONS),
                    new CategoryPagerAdapter.TabItem(
                            NotificationsFragment.class,
                            getResources().getString(StringIds.notifications_title),
                            SocialTab.NOTIFICATIONS.name(),
                            sortOrderForTab(SocialTab.NOTIFICATIONS)
                    )
            );
        }

        // The news tab is put unconditionally, so the map always holds at least one entry. Its
        // fragment class is resolved from the class name stored in the launch_news_fragment
        // string.
        tabItems.put(sortOrderForTab(SocialTab.NEWS),
                new CategoryPagerAdapter.TabItem(
                        ClassResolver.classForName(
                                this,
                                getString(StringIds.launch_news_fragment)
                        ),
                        getString(StringIds.AP_SOCIAL_TITLE_NEWS),
                        SocialTab.NEWS.name(),
                        sortOrderForTab(SocialTab.NEWS)
                )
        );

        // Features with a negative effect.
        if (!appSettings.getBoolean(AppFeature.AP_SOCIAL_DISABLED_IN_SOCIAL)) {
            tabItems.put(sortOrderForTab(SocialTab.SOCIAL),
                    new CategoryPagerAdapter.TabItem(
                            SocialFragment.class,
                            getString(StringIds.AP_SOCIAL_TITLE_SOCIAL),
                            SocialTab.SOCIAL.name(),
                            sortOrderForTab(SocialTab.SOCIAL)
                    )
            );
        }

        // The FAQ tab has three forms: a web view when AP_FAQ_WEBVIEW_IN_SOCIAL is set, categories
        // when the database holds any FAQs (as the menu's onClickFaq decides), otherwise a
        // placeholder fragment.
        if (!appSettings.getBoolean(AppFeature.AP_FAQ_DISABLED_IN_SOCIAL)) {
            if (!appSettings.getBoolean(AppFeature.AP_FAQ_WEBVIEW_IN_SOCIAL)) {
                // Counts every FAQ in the app database only to decide which fragment the tab uses.
                boolean hasFaqs = EventQuery.getAllFaqs(DatabaseProvider.getAppDatabase()).size() > 0;

                if (hasFaqs) {
                    Bundle b = new Bundle();
                    // An optional FAQ category id from the launching intent, where -1 means none.
                    // Only a real id is passed on to the categories fragment, under the same key.
                    long showCat = getIntent().getLongExtra(
                            "FAQ_CAT_FILTER",
                            -1);

                    if (showCat != -1) {
                        b.putLong("FAQ_CAT_FILTER", showCat);
                    }

                    tabItems.put(sortOrderForTab(SocialTab.FAQ),
                            new CategoryPagerAdapter.TabItem(
                                    FaqCategoriesFragment.class,
                                    getString(StringIds.AP_SOCIAL_TITLE_FAQ),
                                    SocialTab.FAQ.name(),
                                    b,
                                    sortOrderForTab(SocialTab.FAQ)
                            )
                    );
                } else {
                    Bundle b = new Bundle();
                    tabItems.put(sortOrderForTab(SocialTab.FAQ),
                            new CategoryPagerAdapter.TabItem(
                                    NothingHereYetFragment.class,
                                    getString(StringIds.AP_SOCIAL_TITLE_FAQ),
                                    SocialTab.FAQ.name(),
                                    b,
                                    sortOrderForTab(SocialTab.FAQ)
                            )
                    );
                }
            } else {
                // The URL comes from app settings. The web fragment gets progress, wide view and
                // initial zoom all passed as false, the same flags the forum tab uses below.
                String faqUrl = SettingsProvider.getAppSettings().getString(StringIds.AP_FAQ_WEBVIEW_URL);
                Bundle b = new Bundle();
                b.putString("webview_url", faqUrl);
                b.putBoolean("show_progress", false);
                b.putBoolean("use_wide_view", false);
                b.putBoolean("set_init_zoom", false);

                tabItems.put(sortOrderForTab(SocialTab.FAQ),
                        new CategoryPagerAdapter.TabItem(
                                WebFragment.class,
                                getString(StringIds.AP_SOCIAL_TITLE_FAQ),
                                SocialTab.FAQ.name(),
                                b,
                                sortOrderForTab(SocialTab.FAQ)
                        )
                );
            }
        }

        // GroupMe needs both the social setting and a resolvable fragment class; if ClassResolver
        // finds no class for the key, the tab is left out without any error.
        if (SettingsProvider.getSocialSettings().isGroupMeEnabled()) {
            Class<?> groupMeFragmentClass = ClassResolver.classForKey(
                    this,
                    ClassResolver.ActivityClassKey.GroupMeFragment);

            if (groupMeFragmentClass != null) {
                tabItems.put(sortOrderForTab(SocialTab.GROUPME),
                        new CategoryPagerAdapter.TabItem(
                                groupMeFragmentClass,
                                getString(StringIds.AP_SOCIAL_TITLE_GROUPME),
                                SocialTab.GROUPME.name(),
                                sortOrderForTab(SocialTab.GROUPME)
                        )
                );
            }
        }

        // The forum tab is added only for a non-empty URL; TextUtils.isEmpty treats null and ""
        // alike.
        String forumUrl = SettingsProvider.getAppSettings().getString(StringIds.AP_FORUM_WEBVIEW_URL);

        if (!TextUtils.isEmpty(forumUrl)) {
            Bundle b = new Bundle();
            b.putString("webview_url", forumUrl);
            b.putBoolean("show_progress", false);
            b.putBoolean("use_wide_view", false);
            b.putBoolean("set_init_zoom", false);

            tabItems.put(sortOrderForTab(SocialTab.FORUM),
                    new CategoryPagerAdapter.TabItem(
                            WebFragment.class,
                            getString(StringIds.AP_SOCIAL_TITLE_FORUM),
                            SocialTab.FORUM.name(),
                            b
                    )
            );
        }

        // Unlike the FAQ and forum web tabs, this one passes only webview_url and none of the
        // three flags.
        String socialwebviewUrl = SettingsProvider.getAppSettings().getString(StringIds.AP_SOCIAL_WEBVIEW_URL);
        if (!TextUtils.isEmpty(socialwebviewUrl)) {
            Bundle b = new Bundle();
            b.putString("webview_url", socialwebviewUrl);

            tabItems.put(sortOrderForTab(SocialTab.WEBVIEW),
                    new CategoryPagerAdapter.TabItem(
                            WebFragment.class,
                            getString(StringIds.AP_SOCIAL_TITLE_WEBVIEW),
                            SocialTab.WEBVIEW.name(),
                            b,
                            sortOrderForTab(SocialTab.WEBVIEW)
                    )
            );
        }

        // The store tab needs both a non-empty store URL and the NEWS_SOCIAL app mode. Its title
        // comes from app settings rather than from resources.
        String storeUrl = appSettings.getStoreUrl();
        if (!TextUtils.isEmpty(storeUrl)) {

            boolean isAppModeNewsAndSocial = SettingsProvider.getGlobalSettings()
                    .getAppMode() == AppModeConfig.AppMode.NEWS_SOCIAL;

            if (isAppModeNewsAndSocial) {
                Bundle b = new Bundle();
                b.putString("webview_url", storeUrl);

                tabItems.put(sortOrderForTab(SocialTab.STORE),
                        new CategoryPagerAdapter.TabItem(
                                WebFragment.class,
                                appSettings.getString(StringIds.AP_RETAIL_STORE_TITLE),
                                SocialTab.STORE.name(),
                                b
                        )
                );
            }
        }

        // The newsletter tab is built without a bundle.
        if (appSettings.isNewsletterEnabled()) {
            tabItems.put(sortOrderForTab(SocialTab.NEWSLETTER),
                    new CategoryPagerAdapter.TabItem(
                            NewsLetterFragment.class,
                            getResources().getString(StringIds.newsletter_title),
                            SocialTab.NEWSLETTER.name()
                    )
            );
        }

        // The photo tab is shown here only when photo spinner mode is off. When that mode is on,
        // SocialFragment puts photo into its spinner instead, so a photo URL shows up in at most
        // one of the two places.
        if (!TextUtils.isEmpty(SettingsProvider.getSocialSettings().getString(StringIds.SP_PHOTO_URL))) {
            if (!SettingsProvider.getAppSettings().getBoolean(AppResources.AppFeature.AP_PHOTO_SPINNER_MODE_ENABLED)) {
                Bundle b = new Bundle();
                b.putString("webview_url",
                        SettingsProvider.getSocialSettings().getString(StringIds.SP_PHOTO_URL));
                tabItems.put(sortOrderForTab(SocialTab.PHOTO),
                        new CategoryPagerAdapter.TabItem(
                                WebFragment.class,
                                getResources().getString(StringIds.social_photo_title),
                                SocialTab.PHOTO.name(),
                                b
                        )
                );
            }
        }

        // Collects the tabs in ascending sort order.
        items.addAll(tabItems.values());

        // With a single tab the strip is hidden, but the pager still shows that tab's content.
        if (items.size() == 1) {
            tabStrip.setVisibility(View.GONE);
        }

        // The adapter receives the tabs already in sort order, and the pager is bound to it before
        // the start tab is chosen, so position lookups below see the final order.
        tabAdapter = new CategoryPagerAdapter(this, items);

        this.setPagerAdapter(tabAdapter);

        // Without a "selected_tab" extra, the news tab is the default.
        String tabName = BundleUtil.getString(
                "selected_tab",
                SocialTab.NEWS.name(),
                getIntent().getExtras()
        );

        // getPositionForTag maps the tag to where the tab landed after sorting. For example, with
        // news order 2 and FAQ order 1, "FAQ" maps to position 0 and "NEWS" to position 1.
        this.setCurrentTab(tabAdapter.getPositionForTag(tabName));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GP_APP_RATING_VIEW_NEWS_EVENT_WEIGHTT
        String tag = org.a.a.a_2.a;
        StringBuilder sb = new StringBuilder();
        sb.append("Significant Event occurred from class: ");
        sb.append(this.getClass().getSimpleName());

        // On every resume, passes this activity and the integer global setting
        // GP_APP_RATING_VIEW_NEWS_EVENT_WEIGHTT to a_2.a.
        org.a.a.a_2.a(this,
                SettingsProvider.getGlobalSettings()
                        .getInt(
                                DeviceTypeKey.GP_APP_RATING_VIEW_NEWS_EVENT_WEIGHTT
                        )
        );
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // set the proper color to all the icons
        int count = menu.size();
        // Walks the items by index over the count taken when the menu is prepared.
        for (int i = 0; i < count; i++){
            MenuItem item = menu.getItem(i);
            // Every item other than the sponsor item gets its icon tinted; the sponsor item is
            // disabled instead and keeps its icon as is.
            if (item.getItemId() != IdRes.sponsor_menu_item){
                Drawable iconToTint = item.getIcon();
                // Icons already wrapped in a TintedDrawable are left alone, so preparing the menu
                // again does not wrap an icon twice. Items without an icon are skipped.
                if (iconToTint != null && !(iconToTint instanceof TintedDrawable)) {
                    int actionbarColor = ColorUtils.getActionBarColor(this);
                    // The action bar color is used for both color arguments and applied with
                    // SRC_ATOP over the original icon.
                    item.setIcon(new TintedDrawable(new Drawable[]{iconToTint}, actionbarColor, actionbarColor, PorterDuff.Mode.SRC_ATOP));
                }
            }else{
                // disable the sponsor item
                item.setEnabled(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected final void onTabSelected(int position) {
        // A spinner fragment gets special handling: the previously shown one is flagged hidden,
        // and the new one is flagged visible and told through onPageShown. Every other fragment is
        // handed to PagerActivity's onTabSelected.
        Fragment fragment = tabAdapter.getFragment(position);
        if (fragment instanceof SocialSpinnerFragment) {
            if (socialSpinner != null) {
                socialSpinner.isVisibleInPager = false;
            }
            socialSpinner = (SocialSpinnerFragment)fragment;
            socialSpinner.isVisibleInPager = true;
            socialSpinner.onPageShown();
        } else {
            super.onTabSelected(position);
        }
    }

    /**
     * Maps a tab to its sort order from app settings, and any SocialTab without a case here gets
     * 100. For example, with AP_SOCIAL_SORT_NEWS 1 and AP_SOCIAL_SORT_FAQ 3, news sorts before
     * FAQ.
     */
    private static int sortOrderForTab(SocialTab social) {
        int sortOrderValue;
        AppSettings appSettings = settings;

        switch (social) {
            case NEWS:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_SOCIAL_SORT_NEWS);
                break;
            case SOCIAL:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_SOCIAL_SORT_SOCIAL);
                break;
            case WEBVIEW:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_SOCIAL_SORT_WEBVIEW);
                break;
            case FAQ:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_SOCIAL_SORT_FAQ);
                break;
            case GROUPME:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_SOCIAL_SORT_GROUPME);
                break;
            case FORUM:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_SOCIAL_SORT_FORUM);
                break;
            case SETTINGS:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_SOCIAL_SORT_SETTINGS);
                break;
            case NEWSLETTER:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_SOCIAL_SORT_NEWSLETTER);
                break;
            case NOTIFICATIONS:
                sortOrderValue = appSettings.getInt(DeviceTypeKey.AP_SOCIAL_SORT_NOTIFICATIONS);
                break;
            case STORE:
                sortOrderValue = appSettings.getInt(DeviceTypeKey.AP_SOCIAL_SORT_STORE);
                break;
            case PHOTO:
                sortOrderValue = appSettings.getInt(DeviceTypeKey.AP_SOCIAL_SORT_PHOTO);
                break;
            default:
                sortOrderValue = 100;
                break;
        }
        return sortOrderValue;
    }


    public void onClickTuneIn(View v) {
        // Asks NetworkUtils to open the app named "TuneIn Radio".
        NetworkUtils.openApp(this, "TuneIn Radio");
    }

    public void onClickShare(View v) {
        // The clicked view must carry a NewsItem under the NewsViewTags.NEWS_ITEM tag. Its HTML
        // body is converted with Html.fromHtml and sent as text/html with an empty subject through
        // a chooser titled by share_email.
        NewsItem item = (NewsItem) v.getTag(NewsViewTags.NEWS_ITEM);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(item.body));
        startActivity(Intent.createChooser(intent, getString(StringIds.share_email)));
    }

    public void onCreateGroupClick(View v) {

        // Group creation is optional: when no activity class is registered for the key, the click
        // does nothing.
        Class<?> activityClass = ClassResolver.classForKey(this, ClassResolver.ActivityClassKey.CreateGroupActivity);

        if (activityClass != null) {
            startActivity(new Intent(this, activityClass));
        }

    }

    @Override
    public final void setSelectedPosition(int position) { selectedPosition = position; }

    @Override
    public final void onSectionSelected(int position) {
        // Acts only when the fragment at the given position is a NewsFragment. It then selects
        // that fragment's spinner item at selectedPosition, so setSelectedPosition must already
        // have stored an index within getSpinnerItems().
        if (tabAdapter.getFragment(position) instanceof NewsFragment) {
            NewsFragment frag = (NewsFragment) tabAdapter.getFragment(position);
            frag.selectSpinnerItem(frag.getSpinnerItems().get(selectedPosition));
        }
    }

}
