/*
 * Builds the detail screen for one point of interest: a header, tabbed sections for menu, about,
 * reviews and share, a list of vendor reviews loaded in the background, menu item rows, a
 * favourite toggle, an add-to-menu toggle and a share payload. A factory method sets the POI, its
 * pin type settings and two menu flags. onViewCreated then starts the review fetch, loads the menu
 * pin ids, builds the tabs, header, about and menu views, and wires the two about web views to a
 * read-more control. When the fetch finishes, its callback sorts the reviews newest first and
 * renders them. onClick routes taps by view id to host callbacks, dialogs, analytics, or direct
 * writes to the POISaves table. The collapse and scroll-position fields are shared between the
 * measuring listener, onResume (which resets them) and onClick.
 */
package com.bridania.master.retail.poi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.base.ViewClickBinder;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.MapPinItem;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.ModelRecord;
import com.bridania.master.model.POI;
import com.bridania.master.model.StageAddress;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.profile.ProfileFragment;
import com.bridania.master.profile.ProfileWebView;
import com.bridania.master.retail.MenuItemAdapter;
import com.bridania.master.retail.MenuItemList;
import com.bridania.master.retail.RatingHolder;
import com.bridania.master.retail.ReviewDialogFragment;
import com.bridania.master.retail.VendorReviewFetcher;
import com.bridania.master.retail.mymenu.ViewMyReviewDialog;
import com.bridania.master.saves.MenuItemSave;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.SettingKeys;
import com.bridania.master.util.ImageLoader;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.FestImageView;
import com.bridania.master.view.FestTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Relies on ProfileFragment for the header image, the about, review and menu containers, the tab
 * tags, and helpers such as setTabs, showTab, addAboutView, addMenuView and sortOrderFor. Fields
 * used here without a declaration are inherited from it.
 */
public class POIDetailFragment extends ProfileFragment {

    private static final String TAG = POIDetailFragment.class.getSimpleName();

    /**
     * Both menu flags come from the app-wide feature settings. The POI and pin type are assigned
     * straight to fields, not passed through an arguments Bundle.
     */
    public static POIDetailFragment newInstance(POI poi, MapPinType type) {
        POIDetailFragment frag = new POIDetailFragment();
        frag.poi = poi;
        frag.retailConfig = type;
        frag.vendorsMyMenuEnabled = AppSettings.app().isEnabled(AppResources.AppFeature.AP_MY_MENU_VENDORS_ENABLED);
        frag.myMenuEnabled = AppSettings.app().isEnabled(AppResources.AppFeature.AP_MY_MENU_ENABLED);

        return frag;
    }

    /**
     * Lets the caller set the flags directly. myMenuEnabled is handed to MenuItemAdapter.
     * vendorsMyMenuEnabled decides whether the add-to-menu row on the reviews tab is shown.
     */
    public static POIDetailFragment newInstance(POI poi, MapPinType type, boolean showMenuOption, boolean showVendorMenuOption) {
        POIDetailFragment frag = new POIDetailFragment();
        frag.poi = poi;
        frag.retailConfig = type;
        frag.myMenuEnabled = showMenuOption;
        frag.vendorsMyMenuEnabled = showVendorMenuOption;
        return frag;
    }

    @Override
    public final String getAnalyticsLabel() {
        return "POI";
    }

    /**
     * Implemented by the host and looked up in onAttach. onClickMap serves both the map menu item
     * and the address row; the social callbacks receive the string stored in the tapped view's
     * tag.
     */
    public interface Listener {
        public void openTwitter(String handle);

        public void openSocialLink(String url);

        public void onClickMap(long poiId, double latitude, double longitude);
    }

    private Listener listener;
    /**
     * Stays null until the review fetch callback fills it, and only when reviews are enabled for
     * this pin type; showVendorReviews iterates it.
     */
    List<ModelRecord> vendorReviews;
    private boolean vendorsMyMenuEnabled;

    POI poi;
    private MapPinType retailConfig;
    private TextView headerText;
    private TextView subtitleText;
    /**
     * Stays true until setupAboutSection loads a real description or finds a Twitter, Facebook or
     * Instagram link. A website alone does not clear it. While it is true, read-more taps are
     * ignored.
     */
    private boolean aboutEmpty = true;
    /**
     * Set in onViewCreated when at least one menu pin id exists. It adds the menu tab, chooses the
     * opening tab and triggers addMenuItemViews.
     */
    private boolean hasMenu;
    private LinearLayout addToMenuContainer;
    private FestImageView addToMenuIcon;
    private FestTextView addToMenuText;
    private boolean myMenuEnabled;

    /**
     * Filled from the database in onViewCreated and later turned into menu rows by
     * addMenuItemViews.
     */
    private List<Long> menuPinIds;
    private ProgressDialog progressDialog;
    private String loadingMessage;
    /**
     * Set by addTabs, which onViewCreated calls before it checks this flag.
     */
    private boolean tabsReady;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onClick and onOptionsItemSelected call the listener without a null check, so the host
        // must supply one.
        listener = getListener(Listener.class);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses poi.getName(), so poi must already be set by newInstance before the view is
        // created.
        Analytics.trackScreenView(getActivity(), getString(AppResources.StringIds.analytics_screen_poi_detail), poi.getName());

        loadingMessage = getString(AppResources.StringIds.pull_to_refresh_pull_label);
        // The dialog is indeterminate and cannot be cancelled; its message is the pull-to-refresh
        // label.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(loadingMessage);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        headerText = (TextView) view.findViewById(AppResources.IdRes.prof_hdr_details);

        new StringBuilder("Executing review fetcher with id = ").append(poi.getId());
        // The fetch runs off the main thread with the POI id as its single argument. Reviews are
        // read from the local database only inside the callback, after the fetcher returns.
        NetworkUtils.executeTask(new VendorReviewFetcher(new VendorReviewFetcher.Callback() {
            @Override
            public void onFetched() {
                Log.e("VendorReview", "Retrieved vendor reviews");
                // Reviews are loaded, sorted and shown only when this pin type has reviews
                // enabled.
                if (retailConfig.reviewsEnabled) {
                    vendorReviews = EventQuery.getVendorReviews(DatabaseProvider.getAppDatabase(), poi.getId());

                    new StringBuilder("Vendor with ID = ").append(poi.getId()).append(" has ").append(vendorReviews);
                    // Newest reviews first
                    Collections.sort(vendorReviews, new Comparator<ModelRecord>() {
                        @Override
                        public int compare(ModelRecord lhs, ModelRecord rhs) {
                            // Sorts by timestamp in descending order. With lhs 200 and rhs 100 it
                            // returns -1, so lhs comes first. Comparing explicitly instead of
                            // subtracting avoids casting a long difference to int.
                            return (lhs.getTimestamp() < rhs.getTimestamp() ? 1 : (lhs.getTimestamp() > rhs.getTimestamp() ? -1 : 0));
                        }
                    });

                    // The callback can arrive after the fragment has been detached; without an
                    // activity the review rows cannot be inflated.
                    if (getActivity() != null) {
                        showVendorReviews();
                    }

                }
            }
        }), new Long[]{poi.getId()});

        // Everything below needs an attached activity for resources, inflation and the database.
        if (getActivity() != null) {
            // Asks for the options menu to be rebuilt so that onCreateOptionsMenu runs with poi
            // available.
            getActivity().supportInvalidateOptionsMenu();

            menuPinIds = EventQuery.getMenuPinIds(DatabaseProvider.getAppDatabase(), poi.getId());
            if (menuPinIds.size() > 0) {
                hasMenu = true;
            }

            // Tabs must exist before showTab can select one by its label.
            addTabs();

            if (hasMenu) {
                // The opening tab label has its own string when a menu exists, so it can point at
                // a different tab.
                showTab(getString(AppResources.StringIds.poi_detail_opening_tab_with_menu));
            } else {
                showTab(getString(AppResources.StringIds.poi_detail_opening_tab));
            }

            // Stars appear only when the global header-reviews flag and this pin type's review
            // setting are both on. For example, a rating of 3.6 rounds to 4 stars, and the review
            // count is truncated to int.
            if (AppSettings.global().isEnabled(AppResources.AppFeature.GP_RETAIL_HEADER_REVIEWS_ENABLED) && retailConfig.reviewsEnabled) {
                //Show the review stars for the POI
                showRating(poi.getName(), (int) Math.round(poi.rating), (int) poi.reviewCount);
            } else {
                //Show default header
                showHeader(poi.getName(), poi.getSubtitle(), null);
            }


            // Falls back to the default header drawable when the image URL does not load.
            ImageLoader.load(getActivity(), poi.getImageUrl(), headerImage, AppResources.DrawableRes.profile_default_header_bg);

            // Builds the reviews header and the about section only while the about container has
            // no children, so they are not added twice.
            if (tabsReady && aboutContainer.getChildCount() == 0) {
                if (retailConfig.reviewsEnabled) {
                    ViewGroup reviewView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.profile_detail_review, null);
                    // Routes taps on the write-review row and the add-to-menu row to this
                    // fragment's onClick.
                    bindClickListeners(
                            this, reviewView,
                            new int[] {
                                    AppResources.IdRes.artist_detail_review_website_container,
                                    AppResources.IdRes.poi_detail_add_to_menu
                            }
                    );

                    addReviewView(reviewView);

                    // The add-to-menu row can be tapped before the reviews arrive, so its views are
                    // found here. It shows only when vendors may be added to the user's menu.
                    addToMenuContainer = (LinearLayout) reviewView.findViewById(AppResources.IdRes.poi_detail_add_to_menu);
                    addToMenuIcon = (FestImageView) reviewView.findViewById(AppResources.IdRes.poi_detail_add_to_menu_img);
                    addToMenuText = (FestTextView) reviewView.findViewById(AppResources.IdRes.poi_detail_add_to_menu_txt);
                    // Shown only when vendors may be added to the user's menu. showVendorReviews
                    // later changes its label and icon to match the saved state.
                    addToMenuContainer.setVisibility(vendorsMyMenuEnabled ? View.VISIBLE : View.GONE);
                }

                if (tabsReady) {
                    setupAboutSection();
                }
            }

            // Menu rows are built only when menu pin ids exist, which matches the menu tab that
            // addTabs added.
            if (hasMenu) {
                addMenuItemViews();
            }

            readMoreLabel = getString(AppResources.StringIds.artist_read_more);
            readLessLabel = getString(AppResources.StringIds.artist_read_less);
            // When the global bio-expanded flag is set, the read-more control animates the height
            // of one web view. Otherwise it swaps between two web views.
            bioExpanded = AppSettings.global().isEnabled(AppResources.AppFeature.GP_PROFILE_BIO_EXPANDED_ENABLED);
            // These views are looked up on the fragment's root view, not in the about layout
            // inflated by setupAboutSection.
            shortWebView = (ProfileWebView) getView().findViewById(AppResources.IdRes.artist_detail_about_webview_s);
            fullWebView = (ProfileWebView) getView().findViewById(AppResources.IdRes.artist_detail_about_webview_u);
            readMoreText = (TextView) getView().findViewById(AppResources.IdRes.artist_detail_about_read_more);
            readMoreContainer = getView().findViewById(AppResources.IdRes.artist_detail_about_read_container);

            // Each web view reports its measured scroll position. The first value from each is
            // kept; -1 means not yet measured, and onResume sets that value after onViewCreated.
            // Once both values are known, the layout is decided a single time.
            ProfileWebView.ScrollListener scrollListener = new ProfileWebView.ScrollListener() {
                @Override
                public void onPositionMeasured(View sender, int scrollPosition) {

                    if (sender == shortWebView && shortScrollPosition == -1) {
                        shortScrollPosition = scrollPosition;
                    }

                    if (sender == fullWebView && fullScrollPosition == -1) {
                        fullScrollPosition = scrollPosition;
                    }

                    if (shortScrollPosition != -1 && fullScrollPosition != -1 && !positionsRecorded) {
                        positionsRecorded = true;

                        // When the short view's position is not greater than the full view's,
                        // read-more has nothing to reveal. For example, with 120 and 120 only the
                        // short view stays, the label is hidden and the container stops taking
                        // taps.
                        if (shortScrollPosition <= fullScrollPosition) {
                            shortWebView.setVisibility(View.VISIBLE);
                            fullWebView.setVisibility(View.GONE);
                            readMoreText.setVisibility(View.GONE);
                            readMoreContainer.setClickable(false);
                        } else {

                            // In bio-expanded mode the short view stays visible and uncollapsed;
                            // otherwise the full view is shown and the state is marked collapsed.
                            if (bioExpanded) {
                                aboutCollapsed = false;
                                shortWebView.setVisibility(View.VISIBLE);
                                fullWebView.setVisibility(View.GONE);
                            } else {
                                shortWebView.setVisibility(View.GONE);
                                fullWebView.setVisibility(View.VISIBLE);

                                aboutCollapsed = true;
                            }
                        }
                    }

                }
            };

            shortWebView.setCallback(scrollListener);
            fullWebView.setCallback(scrollListener);

            // Sets the starting state before measuring. In bio-expanded mode the label reads "read
            // less". Otherwise both views stay visible until the listener picks one, and the label
            // reads "read more".
            if (bioExpanded) {
                aboutCollapsed = false;
                readMoreText.setText(readLessLabel);
            } else {
                shortWebView.setVisibility(View.VISIBLE);
                fullWebView.setVisibility(View.VISIBLE);
                readMoreText.setText(readMoreLabel);
                aboutCollapsed = true;
            }

            updateInfoHeight();
        }
    }

    /**
     * These three fields carry the measurement state between the listener, onResume and onClick;
     * see the listener in onViewCreated.
     */
    int shortScrollPosition;
    int fullScrollPosition;
    boolean positionsRecorded;

    ProfileWebView shortWebView;
    ProfileWebView fullWebView;
    /**
     * Public and set from the global flag in onViewCreated; it chooses between the
     * height-animation path and the view-swap path in onClick.
     */
    public boolean bioExpanded;
    /**
     * In swap mode, true means the full web view is shown; in animation mode, true means the
     * collapse animation ran last or nothing has run yet.
     */
    boolean aboutCollapsed;
    View readMoreContainer;
    TextView readMoreText;
    private String readMoreLabel;
    private String readLessLabel;
    /**
     * aboutHeight is measured on the first animated toggle. The two animations are built at most
     * once, and animationsReady records that.
     */
    private int aboutHeight;
    private boolean animationsReady;
    private HeightAnimation expandAnimation;
    private HeightAnimation collapseAnimation;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on each resume lets the listener record fresh positions and decide the about
        // layout again.
        shortScrollPosition = -1;
        fullScrollPosition = -1;
        positionsRecorded = false;

        // Any exception while setting the header colours is printed and ignored, so the rest of
        // resume continues.
        try {
            headerText.setTextColor(Color.WHITE);
            subtitleText.setTextColor(Color.parseColor("#3f3f3f"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        if (poi != null) {
            // Stops at the first map configuration of type ProFest or ProPath. The map item is
            // added only when both coordinates are non-zero, so latitude 0 with longitude 10 gives
            // no item. Without such a configuration there is no map item.
            for (MapConfiguration config : MapConfiguration.registry.getAll()) {
                if (MapConfiguration.MapType.fromValue(config.type) == MapConfiguration.MapType.ProFest ||
                        MapConfiguration.MapType.fromValue(config.type) == MapConfiguration.MapType.ProPath) {
                    if (poi.latitude != 0 && poi.longitude != 0) {
                        menuInflater.inflate(AppResources.MenuRes.poi_detail_menu, menu);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the map item and the address row send the host the POI id and coordinates.
        if (item.getItemId() == AppResources.IdRes.menu_map) {
            listener.onClickMap(poi.getId(), poi.latitude, poi.longitude);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean supportsLike() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.artist_detail_about_address_container) {
            listener.onClickMap(poi.getId(), poi.latitude, poi.longitude);
        } else if (id == AppResources.IdRes.artist_detail_about_read_container) {

            // Read-more taps do nothing until the about section has content.
            if (!aboutEmpty) {
                // Swap mode toggles between the two web views and the two labels on each tap.
                if (!bioExpanded) {
                    if (aboutCollapsed) {
                        shortWebView.setVisibility(View.VISIBLE);
                        fullWebView.setVisibility(View.GONE);
                        readMoreText.setText(readLessLabel);
                        aboutCollapsed = false;
                    } else {
                        fullWebView.setVisibility(View.VISIBLE);
                        shortWebView.setVisibility(View.GONE);
                        readMoreText.setText(readMoreLabel);
                        aboutCollapsed = true;
                    }
                } else {
                    if (!animationsReady) {
                        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural
                        // height.
                        shortWebView.measure(0, 0);
                        aboutHeight = shortWebView.getMeasuredHeight();

                        // Content under 300 px needs no toggle, so the label is hidden and no
                        // animations are built. A later tap measures again. For example, 250 hides
                        // the label, while 800 builds an expand animation with 800 and a collapse
                        // animation with 300.
                        if (aboutHeight < 300) {
                            readMoreText.setVisibility(View.GONE);
                            return;
                        }

                        expandAnimation = new HeightAnimation(shortWebView, aboutHeight, true);
                        collapseAnimation = new HeightAnimation(shortWebView, 300, false);
                        expandAnimation.setDuration(500);
                        collapseAnimation.setDuration(500);
                        expandAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        collapseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                        animationsReady = true;
                    }

                    // Each tap starts the opposite animation, swaps the label and flips
                    // aboutCollapsed, so the next tap reverses it.
                    if (aboutCollapsed) {
                        shortWebView.startAnimation(expandAnimation);
                        readMoreText.setText(readLessLabel);
                        new StringBuilder("is set: ").append(animationsReady);
                        aboutCollapsed = false;
                    } else {
                        shortWebView.startAnimation(collapseAnimation);
                        readMoreText.setText(readMoreLabel);
                        new StringBuilder("is set: ").append(animationsReady);
                        aboutCollapsed = true;
                    }
                }
            }

        } else if (id == AppResources.IdRes.artist_detail_about_twitter_container) {
            Analytics.trackEvent(getActivity(), getString(AppResources.StringIds.analytics_category_artist_social), poi.getName(), "Twitter");
            // The tag holds the handle without a leading @, as stored by setupAboutSection.
            listener.openTwitter((String) v.getTag());
        } else if (id == AppResources.IdRes.artist_detail_about_website_container ||
                id == AppResources.IdRes.artist_detail_about_facebook_container ||
                id == AppResources.IdRes.artist_detail_about_instagram_container
                ) {

            if (id == AppResources.IdRes.artist_detail_about_website_container) {
                Analytics.trackEvent(getActivity(), getString(AppResources.StringIds.analytics_category_artist_social), poi.getName(), "Website");
            }
            if (id == AppResources.IdRes.artist_detail_about_facebook_container) {
                Analytics.trackEvent(getActivity(), getString(AppResources.StringIds.analytics_category_artist_social), poi.getName(), "Facebook");
            }
            if (id == AppResources.IdRes.artist_detail_about_instagram_container) {
                Analytics.trackEvent(getActivity(), getString(AppResources.StringIds.analytics_category_artist_social), poi.getName(), "Instagram");
            }

            // All three links share one callback. Only the analytics action differs, and the tag
            // holds the raw link string.
            listener.openSocialLink((String) v.getTag());
        } else if (id == AppResources.IdRes.artist_detail_review_website_container) {
            onClickWriteReview();
        } else if (id == AppResources.IdRes.poi_detail_add_to_menu) {
            // If the POI already has a saved review, the tap opens that review instead of changing
            // menu membership.
            MenuItemSave menuItem = new MenuItemSave(poi.getId());
            if (menuItem.hasReview()) {
                ViewMyReviewDialog.newInstance(poi.getId(), Model.ModelType.POI).show(getFragmentManager(), null);
            } else {
                // Flips membership and writes all three flags. The row is updated by MapPinId when
                // the id is already saved, and inserted with MapPinId otherwise.
                menuItem.isUserMenu = !menuItem.isUserMenu;

                ContentValues cv = new ContentValues();
                cv.put("IsDirty", menuItem.isDirty ? 1 : 0);
                cv.put("IsUserMenu", menuItem.isUserMenu ? 1 : 0);
                cv.put("IsTried", menuItem.isTried ? 1 : 0);

                if (MenuItemSave.getSavedIds(menuItem.database).contains(menuItem.mapPinId)) {
                    menuItem.database.update("POISaves", cv, "MapPinId=" + menuItem.mapPinId);
                } else {
                    cv.put("MapPinId", menuItem.mapPinId);
                    menuItem.database.insert("POISaves", cv);
                }

                // The label and icon now show the action the next tap will take: remove with a
                // minus icon, or add with a plus icon.
                if (menuItem.isUserMenu) {
                    addToMenuText.setText(AppResources.StringIds.my_menu_remove_btn_txt);
                    addToMenuIcon.setVisibility(View.VISIBLE);
                    addToMenuIcon.setImageResource(AppResources.DrawableRes.minus_ic_small);
                } else {
                    addToMenuText.setText(AppResources.StringIds.my_menu_add_btn_txt);
                    addToMenuContainer.setVisibility(View.VISIBLE);
                    addToMenuIcon.setImageResource(AppResources.DrawableRes.plus_ic_small);
                }
            }

        } else {
            super.onClick(v);
        }
    }

    public void onClickWriteReview() {
        // Opens the POI review dialog with its id and name.
        ReviewPOIDialogFragment.newInstance(poi.getId(), poi.getName()).show(getFragmentManager(), null);
    }

    /**
     * The about tab is always added. Menu, reviews and share tabs are added only under their
     * conditions. Each tab gets its order from sortOrderFor, and after sorting only the labels go
     * to setTabs. For example, with no menu and reviews enabled, the list holds about and reviews
     * in their configured order.
     */
    private void addTabs() {
        ArrayList<SortItem> items = new ArrayList<>();

        if (hasMenu) {
            items.add(new SortItem(menuTag, sortOrderFor(SettingKeys.ProfileTab.MENU)));
        }

        items.add(new SortItem(aboutTag, sortOrderFor(SettingKeys.ProfileTab.ABOUT)));
        tabsReady = true;
        if (retailConfig.reviewsEnabled) {
            items.add(new SortItem(reviewsTag, sortOrderFor(SettingKeys.ProfileTab.REVIEWS)));
        }
        if (AppSettings.app().isEnabled(AppResources.AppFeature.AP_PROFILE_SHARE_ENABLED)) {
            items.add(new SortItem(shareTag, sortOrderFor(SettingKeys.ProfileTab.SHARE)));
        }

        sortItems(items);

        ArrayList<String> tabLabels = new ArrayList<>();
        for (SortItem item : items) { tabLabels.add(item.label); }

        setTabs(tabLabels);
    }


    /**
     * Adds an optional favourite row, then an about layout with subtypes, description, address,
     * social links and a hidden map and video, and finally appends the about layout to the about
     * container.
     */
    private void setupAboutSection() {
        //Favorite section (Show the favorite button if that's enabled)
        if(AppSettings.global().isEnabled(AppResources.AppFeature.POI_FAVORITING_ENABLED)) {
            ViewGroup aboutViewFavs = (ViewGroup) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.profile_detail_favorite, null);
            final LinearLayout favoriteContainer = (LinearLayout) aboutViewFavs.findViewById(AppResources.IdRes.poi_favorite_website_container);
            final FestImageView favoriteIcon = (FestImageView) aboutViewFavs.findViewById(AppResources.IdRes.favorite_button_ic);
            final FestTextView favoriteText = (FestTextView) aboutViewFavs.findViewById(AppResources.IdRes.favorite_button_text);
            //Show default 'ADD' if hasn't added to favs
            //and 'ADDED' if it has
            if(poi.isLiked){
                favoriteContainer.getBackground().setColorFilter(ContextCompat.getColor(getContext(), AppResources.ColorIds.rating_star_unselected_no_tint), PorterDuff.Mode.SRC_ATOP);
                favoriteIcon.setBackground(ContextCompat.getDrawable(getActivity(), AppResources.DrawableRes.event_detail_check_ic));
                favoriteText.setText(getResources().getText(AppResources.StringIds.poi_favorite_added));
            }
            // Each tap flips poi's favourite state through setFavorite and restyles the row: the
            // check icon and added text when liked, and the main colour with a plus icon when not.
            favoriteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!poi.isLiked) {
                        //Change the POI favorite to active
                        poi.setFavorite(true);
                        favoriteContainer.getBackground().setColorFilter(ContextCompat.getColor(getContext(), AppResources.ColorIds.rating_star_unselected_no_tint), PorterDuff.Mode.SRC_ATOP);
                        favoriteIcon.setBackground(ContextCompat.getDrawable(getActivity(), AppResources.DrawableRes.event_detail_check_ic));
                        favoriteText.setText(getResources().getText(AppResources.StringIds.poi_favorite_added));
                    } else {
                        //Change the POI favorite to inactive
                        poi.setFavorite(false);
                        favoriteContainer.getBackground().setColorFilter(ContextCompat.getColor(getContext(), AppResources.ColorIds.main_fest_color), PorterDuff.Mode.SRC_ATOP);
                        favoriteIcon.setBackground(ContextCompat.getDrawable(getActivity(), AppResources.DrawableRes.event_detail_plus_ic));
                        favoriteText.setText(getResources().getText(AppResources.StringIds.poi_favorite_add));
                    }
                }
            });
            addAboutView(aboutViewFavs);
        }
        LinearLayout aboutView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.profile_detail_about, null);
        AboutViews aboutViews = new AboutViews(aboutView);

        // Routes taps on these six rows to this fragment's onClick, where they are told apart by
        // view id.
        ViewClickBinder.bind(
                this, new View[] {
                        aboutViews.websiteContainer,
                        aboutViews.readMoreContainer,
                        aboutViews.twitterContainer,
                        aboutViews.addressContainer,
                        aboutViews.facebookContainer,
                        aboutViews.instagramContainer
                }
        );

        // The subtypes row needs both a non-empty subtype string and the app feature flag;
        // otherwise it is hidden.
        if(!this.poi.getSubTypes().isEmpty() && AppSettings.app().isEnabled(AppResources.AppFeature.AP_POI_DETAIL_ABOUT_SHOW_SUBTYPES)){
            View typesContainer = aboutView.findViewById(AppResources.IdRes.poi_detail_about_types_container);
            typesContainer.setVisibility(View.VISIBLE);

            ((TextView) aboutView.findViewById(AppResources.IdRes.poi_detail_about_types_text)).setText(this.poi.getSubTypes());
        }else {
            aboutView.findViewById(AppResources.IdRes.poi_detail_about_types_container).setVisibility(View.GONE);
        }
        String description = this.poi.description;
        // A null, empty or single-space description loads the no-description placeholder into both
        // web views and leaves aboutEmpty unchanged.
        if (description == null || description.equals("") || (description.equals(" "))) {
            aboutViews.webViewPrimary.loadDataWithBaseURL(null, getString(AppResources.StringIds.profile_no_description), "text/html", "UTF-8", null);
            aboutViews.webViewSecondary.loadDataWithBaseURL(null, getString(AppResources.StringIds.profile_no_description), "text/html", "UTF-8", null);

        } else {

            // White font tags are changed to black before loading. The HTML is then an XML
            // declaration, the toHtmlBody output and a closing div, and both web views get the
            // same document.
            description = description.replace("<font color=\"white\">","<font color=\"black\">");

            String noBodyText = NetworkUtils.toHtmlBody(description);
            StringBuilder htmlData = new StringBuilder();
            htmlData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append(noBodyText).append("</div>");

            aboutViews.webViewPrimary.loadDataWithBaseURL(null, htmlData.toString(), "text/html", "UTF-8", null);
            aboutViews.webViewSecondary.loadDataWithBaseURL(null, htmlData.toString(), "text/html", "UTF-8", null);
            aboutEmpty = false;


        }

        // The address row is shown only when an address record exists and at least one map
        // configuration is not SimpleFest.
        final StageAddress entry = EventQuery.getAddress(DatabaseProvider.getAppDatabase(), this.poi.getId());


        aboutViews.addressContainer.setVisibility(View.GONE);
        for (MapConfiguration config : MapConfiguration.registry.getAll()) {
            if (MapConfiguration.MapType.fromValue(config.type) != MapConfiguration.MapType.SimpleFest && entry != null) {
                aboutViews.addressContainer.setVisibility(View.VISIBLE);
                String address = "";

                // The first address line is added only when present. Without it, the text is city,
                // state abbreviation and zip joined by comma and space.
                if (entry.address1 != null) address += entry.address1 + '\n';
                address += entry.city + ", ";
                address += entry.stateAbbr + ", ";
                address += entry.zip;

                aboutViews.addressText.setText(address);
                break;
            }
        }

        aboutViews.mapContainer.setVisibility(View.GONE);


        // Each link counts only when it is non-empty. Instagram is also hidden whenever the app's
        // hide-Instagram flag is on.
        boolean hasWebsite = (this.poi.website != null && this.poi.website.length() > 0);
        boolean hasTwitterName = (this.poi.twitter != null && this.poi.twitter.length() > 0);
        boolean hasFacebook = (this.poi.facebook != null && this.poi.facebook.length() > 0);
        boolean hasInstagram = (this.poi.instagram != null && this.poi.instagram.length() > 0)
                && !AppSettings.app().isEnabled(AppResources.AppFeature.AP_POI_HIDE_INSTAGRAM);

        // Website taps read the URL from the view tag; without a website the row is removed.
        if (hasWebsite) {
            aboutViews.websiteContainer.setTag(this.poi.website);
        } else {
            aboutViews.websiteContainer.setVisibility(View.GONE);
        }
        if(hasTwitterName) {
            String twitterName = "";
            if (this.poi.twitter != null) {
                twitterName = this.poi.twitter;
            }
            // One leading @ is removed before storing the tag and added back for display, so
            // "@name" and "name" both show as "@name".
            if (twitterName.startsWith("@")) {
                twitterName = twitterName.substring(1);
            }
            aboutViews.twitterContainer.setTag(twitterName);
            aboutViews.twitterText.setText("@" + twitterName);
            aboutEmpty = false;
        }else{
            aboutViews.twitterContainer.setVisibility(View.GONE);
        }
        // The SoundCloud and video rows are always hidden for a POI.
        aboutViews.soundcloudContainer.setVisibility(View.GONE);
        if(hasFacebook) {
            String facebookLink = "";
            if (this.poi.facebook != null) {
                facebookLink = this.poi.facebook;
            }
            aboutViews.facebookContainer.setTag(facebookLink);
            aboutEmpty = false;
        }else {
            aboutViews.facebookContainer.setVisibility(View.GONE);
        }
        if(hasInstagram) {
            String instagramLink = "";
            if (this.poi.instagram != null) {
                instagramLink = this.poi.instagram;
            }
            aboutViews.instagramContainer.setTag(instagramLink);
            aboutEmpty = false;
        }else {
            aboutViews.instagramContainer.setVisibility(View.GONE);
        }

        aboutViews.videoContainer.setVisibility(View.GONE);

        addAboutView(aboutView);
    }

    /**
     * Turns the menu pin ids into item records and renders each one with the adapter directly into
     * the menu container, placing a separator between rows. For example, 3 items give row,
     * separator, row, separator, row.
     */
    private void addMenuItemViews() {
        MenuItemList records = MenuItemList.fromPinIds(menuPinIds);

        MenuItemAdapter adapter = new MenuItemAdapter(getActivity(), records.items, getFragmentManager(), myMenuEnabled);
        adapter.clickListener = new MenuItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long id) {
                // This MenuItemSave is the userdata class, not the saves class imported at the
                // top. An existing review opens for viewing; otherwise the review dialog opens for
                // the loaded item.
                com.bridania.master.userdata.MenuItemSave itemSave = new com.bridania.master.userdata.MenuItemSave(id);
                if (itemSave.hasReview()) {
                    ViewMyReviewDialog.newInstance(itemSave.menuItemId, Model.ModelType.MAP_PIN_ITEM).show(getFragmentManager(), null);
                } else {
                    MapPinItem pinItem;
                    // If the item cannot be loaded, the tap does nothing.
                    try {
                        pinItem = (MapPinItem) ModelManager.getInstance().getModel(Model.ModelType.MAP_PIN_ITEM, id, true);
                    } catch (Exception e) {
                        return;
                    }
                    ReviewDialogFragment.newInstance(pinItem).show(getFragmentManager(), null);
                }
            }
        };

        int count = adapter.getCount();
        Log.e("test", String.valueOf(count));
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter create a new view for each row, because every
            // row stays on screen.
            View item = adapter.getView(i, null, getMenuContainer());
            addMenuView(item);

            if ((i + 1) < count) {
                LinearLayout separator = (LinearLayout) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.poi_detail_menu_item_separator, null);
                addMenuView(separator);
            }
        }
    }

    /**
     * Adds one row per review whose handle is non-null and not the text "null". The title comes
     * from getName (hidden when missing), the body from getHandle, the date from getTimestamp and
     * the stars from getUserId. It then sets the add-to-menu row to match the saved state.
     */
    public final void showVendorReviews(){
        final LinearLayout reviewContainer = (LinearLayout) this.reviewContainer.findViewById(AppResources.IdRes.profile_written_review_container);

        int count = 0;
        for(ModelRecord review : vendorReviews){

            if(review.getHandle() != null && !review.getHandle().equalsIgnoreCase("null")) {

                RelativeLayout listDiv = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.vendor_detail_review_item, null);
                final ReviewViewHolder viewHolder = new ReviewViewHolder(listDiv);
                listDiv.setTag(viewHolder);

                if(!(review.getName() == null || review.getName().trim().equalsIgnoreCase("null"))){
                    viewHolder.reviewTitle.setText(review.getName().trim());
                }else{
                    viewHolder.reviewTitle.setVisibility(View.GONE);
                }

                viewHolder.reviewText.setText(review.getHandle().trim());
                viewHolder.reviewDate.setText(NetworkUtils.formatDate(review.getTimestamp()));
                viewHolder.reviewStars.setRating(review.getUserId());
                //Every other item, we will select the color to change.
                if(count % 2 == 0){
                    listDiv.setBackgroundColor(Color.parseColor("#ECECEC"));
                }else {
                    listDiv.setBackgroundColor(Color.parseColor("#DCDCDC"));
                }

                reviewContainer.addView(listDiv);

                count++;
            }
        }

        // An existing review turns the row into a view action with a pencil icon. Menu membership
        // shows the remove label with a minus icon. Otherwise the defaults from onViewCreated
        // stay.
        MenuItemSave item = new MenuItemSave(poi.getId());

        if (item.hasReview()) {
            addToMenuText.setText(AppResources.StringIds.my_menu_view);
            addToMenuIcon.setImageResource(AppResources.DrawableRes.pencil_ic_small);
        } else if (item.isUserMenu) {
            if (item.isUserMenu) {
                addToMenuText.setText(AppResources.StringIds.my_menu_remove_btn_txt);
                addToMenuIcon.setImageResource(AppResources.DrawableRes.minus_ic_small);
            } else {
                addToMenuText.setText(AppResources.StringIds.my_menu_add_btn_txt);
                addToMenuIcon.setImageResource(AppResources.DrawableRes.plus_ic_small);
            }
        }
    }

    /**
     * Holds the four subviews of one review row; the holder is stored as the row's tag.
     */
    private static final class ReviewViewHolder {
        public final TextView reviewTitle;
        public final TextView reviewDate;
        public final TextView reviewText;
        public final RatingHolder reviewStars;

        public ReviewViewHolder(View layout) {
            reviewTitle = (TextView) layout.findViewById(AppResources.IdRes.reviewed_title);
            reviewDate = (TextView) layout.findViewById(AppResources.IdRes.reviewed_date);
            reviewText = (TextView) layout.findViewById(AppResources.IdRes.reviewed_text);
            reviewStars = (RatingHolder) layout.findViewById(AppResources.IdRes.reviewed_stars);
        }
    }

    /**
     * Builds key:value pairs joined by "$,$", and MapPinId carries no trailing separator because
     * each later field adds its own prefix. For example, app id 7, title Cafe, id 42 and
     * coordinates 1.5 and 2.5 with no website, image or description give
     * "AppId:7$,$type:location$,$title:Cafe$,$MapPinId:42$,$Lat:1.5$,$Lng:2.5", which is then
     * URL-encoded.
     */
    @Override
    public final String getShareUrl() {
        String appId = String.valueOf(AppSettings.global().getAppId());
        String title = poi.getName();
        String mapPinId = String.valueOf(poi.getId());
        String image = poi.getImageUrl();
        String website = poi.website;
        String latitude = String.valueOf(poi.latitude);
        String longitude = String.valueOf(poi.longitude);
        // The description goes in with its HTML stripped.
        String description = ProfileFragment.stripHtml(poi.description);

        // Share data is a list of key:value pairs separated by "$,$"
        String data = "";
        if (appId != null && !"".equalsIgnoreCase(appId)) {
            data = "AppId:" + appId + "$,$";
        }
        if (!"".equalsIgnoreCase("location")) {
            data = data + "type:location$,$";
        }
        if (title != null && !"".equalsIgnoreCase(title)) {
            data = data + "title:" + title + "$,$";
        }
        if (mapPinId != null && !"".equalsIgnoreCase(mapPinId)) {
            data = data + "MapPinId:" + mapPinId;
        }
        if (website != null && !"".equalsIgnoreCase(website)) {
            data = data + "$,$website:" + website;
        }
        if (image != null && !"".equalsIgnoreCase(image)) {
            data = data + "$,$image:" + image;
        }
        if (description != null && !"".equalsIgnoreCase(description)) {
            data = data + "$,$description:" + description;
        }
        if (latitude != null && !"".equalsIgnoreCase(latitude)) {
            data = data + "$,$Lat:" + latitude;
        }
        // String.valueOf of a double is never empty, so Lat and Lng are always appended.
        return ProfileFragment.encodeForUrl(longitude != null && !"".equalsIgnoreCase(longitude) ? data + "$,$Lng:" + longitude : data);
    }

    @Override
    public final String getSocialText(int socialType) {
        // The message text for each share channel comes from the superclass builder, based on this
        // POI.
        return buildShareMessage(poi, socialType);
    }

    @Override
    public final boolean isSharingDisabled() {
        return false;
    }

    @Override
    public final void shareFacebook() {
        // Each share method runs the superclass share first and then logs an analytics event
        // labelled with the POI name.
        super.shareFacebook();
        Analytics.trackEvent(getActivity(), getString(AppResources.StringIds.analytics_category_poi_sharing), getString(AppResources.StringIds.analytics_action_share_with_facebook), poi.getName());
    }

    @Override
    public final void shareTwitter() {
        super.shareTwitter();
        Analytics.trackEvent(getActivity(), getString(AppResources.StringIds.analytics_category_poi_sharing), getString(AppResources.StringIds.analytics_action_share_with_twitter), poi.getName());
    }

    @Override
    public final void shareEmail() {
        super.shareEmail();
        Analytics.trackEvent(getActivity(), getString(AppResources.StringIds.analytics_category_poi_sharing), getString(AppResources.StringIds.analytics_action_share_with_email), poi.getName());
    }

    @Override
    public final void shareSms() {
        super.shareSms();
        Analytics.trackEvent(getActivity(), getString(AppResources.StringIds.analytics_category_poi_sharing), getString(AppResources.StringIds.analytics_action_share_with_sms), poi.getName());
    }

}
