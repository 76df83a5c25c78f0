/*
 * Provides the shared screen for the lineup list fragments. It inflates the lineup layout, finds
 * the empty view, progress bar and search box, and registers with ModelManager under the
 * subclass's cache key. When sponsor banners are available and enabled, it adds one as a
 * non-selectable list header. Before Lollipop, it sets the list's bottom margin to the search box
 * height once that height is known. The grid menu item opens GridViewActivity with filterId, so
 * subclasses set filterId, and whatever getCacheKey reads, before calling super.onViewCreated.
 */
package com.bridania.master.lineup.whenwhere;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.bridania.master.AppResources.AppFeature;
import com.bridania.master.AppResources.IdRes;
import com.bridania.master.AppResources.LayoutRes;
import com.bridania.master.AppResources.MenuRes;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.grid.GridViewActivity;
import com.bridania.master.lineup.sponsor.SponsorBannerHelper;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.util.BundleUtil;

/**
 * Base for the lineup list screens. Subclasses supply getCacheKey and loadModel. The model is
 * registered with ModelManager under that key, and its load result reaches onModelLoaded.
 */
public abstract class BaseWhenWhereFragment extends BaseListFragment implements ModelItem.ModelSourceListener {

    public static final String TAG = BaseWhenWhereFragment.class.getSimpleName();
    /**
     * Filter passed to GridViewActivity when the grid menu item is chosen; subclasses copy their
     * lineup filter id into it before calling super.onViewCreated.
     */
    long filterId;
    /**
     * Header view most recently inflated by refreshSponsorBanner; it stays null when no banner was
     * added, and subclasses check it before removing or re-adding the header during search.
     */
    View sponsorBannerView;
    /**
     * Taken from the "hide_grid_btn" argument, defaulting to false; WhenFragment.newInstance sets
     * it to true.
     */
    private boolean hideGridButton;
    protected LinearLayout emptyLayout;
    protected ProgressBar progressBar;
    /**
     * Subclasses set this in onModelLoaded and check it to decide whether to show the progress bar
     * when the view is created.
     */
    protected boolean dataLoaded = false;
    SearchView searchView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Read here so the flag is set before onCreateOptionsMenu needs it.
        hideGridButton = BundleUtil.getValue("hide_grid_btn", false, getArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes.lineup_activity, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = (LinearLayout) view.findViewById(IdRes.empty_layout);
        progressBar = (ProgressBar) view.findViewById(IdRes.lineup_bar);

        // getCacheKey is called at this point, so any subclass field it reads must be set before
        // super.onViewCreated runs.
        ModelManager.getInstance().register(getCacheKey(), this);


        // Adds the header before subclasses bind their adapter; on older ListView versions
        // addHeaderView is not allowed after setAdapter.
        refreshSponsorBanner();

            searchView = (SearchView) view.findViewById(IdRes.search_view);


            // From Lollipop the list takes part in nested scrolling; below it, the list's bottom
            // margin is set to the search view's height instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getListView().setNestedScrollingEnabled(true);
            } else {
                searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        final ViewTreeObserver observer = view.getViewTreeObserver();

                        // A height of 0 means the search view is not measured yet, so the listener
                        // stays registered and runs again on the next layout pass.
                        if (searchView.getHeight() != 0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                observer.removeGlobalOnLayoutListener(this);
                            } else {
                                observer.removeOnGlobalLayoutListener(this);
                            }

                            final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getListView().getLayoutParams();
                            // Example: a search view 56 px tall gives the list a bottom margin of
                            // 56 px.
                            params.bottomMargin = searchView.getHeight();
                            getListView().setLayoutParams(params);
                        }
                    }
                });
            }

            // A tap anywhere on the search view expands it, not only a tap on its icon.
            searchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchView.onActionViewExpanded();
                }
            });



    }

    /**
     * Key under which ModelManager holds this screen's model; it is read in onViewCreated.
     */
    public abstract String getCacheKey();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        
        // The grid item is shown only when the arguments do not hide it and grid view is enabled
        // in the app settings.
        if (!hideGridButton && ActiveAppSettings.getInstance().isGridViewEnabled()) {
            inflater.inflate(MenuRes.shared_gridview_menu, menu);
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == IdRes.menu_gridview) {
            startActivity(GridViewActivity.createIntent(getActivity(), filterId));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // show and reload the sponsor banner
        if (SponsorBannerHelper.isAvailable() && ActiveAppSettings.getInstance().isFeatureEnabled(AppFeature.AP_SPONSORS_BANNER_ENABLED)) {
            // Looks up the banner by id in the whole fragment view and reloads its image each time
            // the screen resumes; the null check covers a view that has no banner.
            ImageView sponsorBanner = (ImageView) getView().findViewById(IdRes.sponsor_banner);
            if (sponsorBanner != null) {
                sponsorBanner.setVisibility(View.VISIBLE);
                SponsorBannerHelper.loadBanner((ImageView) getView().findViewById(IdRes.sponsor_banner), getActivity());
            }
        }
    }

    /**
     * Adds the sponsor banner as list header; the adapter is detached while the header is added.
     */
    public final void refreshSponsorBanner() {
        if (SponsorBannerHelper.isAvailable() && ActiveAppSettings.getInstance().isFeatureEnabled(AppFeature.AP_SPONSORS_BANNER_ENABLED)) {
            ListAdapter currAdapter = null;

            // The current adapter is taken off before the header is added and put back afterwards,
            // because older ListView versions reject addHeaderView once an adapter is set.
            if (listAdapter != null) {
                currAdapter = listAdapter;
                setListAdapter(null);
            }

            // Each call inflates a new banner view and replaces the stored reference, so only the
            // latest header can be removed later through sponsorBannerView.
            sponsorBannerView = LayoutInflater.from(getActivity()).inflate(LayoutRes.sponsor_banner, null);
            SponsorBannerHelper.loadBanner((ImageView) sponsorBannerView.findViewById(IdRes.sponsor_banner), getActivity());

            // No data object, and isSelectable is false, so taps on the banner row are not treated
            // as list item clicks.
            getListView().addHeaderView(sponsorBannerView, null, false);
            if (currAdapter != null) {
                setListAdapter(currAdapter);
            }
        }
    }


    /**
     * A non-null result is returned unchanged. Only a missing result triggers loadModel, which
     * runs synchronously on the calling thread.
     */
    @Override
    public final ModelItem refreshModel(ModelItem result) {
        // Example: a cached non-null result comes back as it is, and a null result is replaced by
        // a fresh loadModel() result.
        if (result == null) {
            result = loadModel();
        }

        return result;
    }
}
