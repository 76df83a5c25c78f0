/*
 * Loads the items of one Discover category off the main thread and shows them in a grid under a
 * header row. onViewCreated reads the category code from the arguments and starts a
 * LoadCategoryTask. Its doInBackground runs the query that matches the code, and onPostExecute
 * hands the list to showCategories. showCategories builds the adapter, picks one or two columns
 * and sets which rows span the full width. Playback taps are passed to the host through
 * OnSoundcloudUrlListener and update the playing position held by RadioPlayer, which is how the
 * previously playing row is found and reset.
 */
package com.bridania.master.discover;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.discover.adapter.DiscoverAdapter;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.POI;
import com.bridania.master.radio.RadioPlayer;
import com.bridania.master.util.BundleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements DiscoverTaskListener so that it can be passed as the listener of the LoadCategoryTask
 * it starts.
 */
public class BaseDiscoverFragment extends BaseFragment implements DiscoverTask.DiscoverTaskListener {

    /**
     * Set from the "category_code" argument in onViewCreated and passed to the task, which keeps
     * its own copy in a field of the same name.
     */
    private String categoryCode;

    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on each call to showCategories.
     */
    private DiscoverAdapter categoryAdapter;
    /**
     * Holds the HalfWidthGridLayoutManager. showCategories drops it to one span when the adapter
     * has fewer than six items, and assigns its span lookup.
     */
    private GridLayoutManager layoutManager;
    /**
     * Visible while the category loads, and hidden at the end of showCategories.
     */
    protected ProgressBar progressSpinner;
    private View sponsorView;

    /**
     * The same host object as host, cast to the listener interface, so the host activity must
     * implement both interfaces.
     */
    private OnSoundcloudUrlListener soundcloudListener;
    private DiscoverHost host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Resolved on attach so that the host is known before any view or task work begins.
        host = getCallback(DiscoverHost.class);
        // If the object returned here does not implement OnSoundcloudUrlListener, the cast throws
        // a ClassCastException during attach.
        soundcloudListener = (OnSoundcloudUrlListener) getCallback(DiscoverHost.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(AppResources.LayoutRes.discover_base_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes.discover_grid);
        // Two spans. Children that have no layout params get the default params built by this
        // manager.
        layoutManager = new HalfWidthGridLayoutManager(getActivity());
        progressSpinner = (ProgressBar) view.findViewById(AppResources.IdRes.progress_spinner);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Defaults to null when the argument is absent. doInBackground calls equals on this value,
        // so callers must supply a code.
        categoryCode = BundleUtil.getString("category_code", null, getArguments());

        // A new load starts each time the view is created, so a recreated view queries the data
        // again.
        new LoadCategoryTask(categoryCode, this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread from onPostExecute. It returns early when the fragment is no longer
     * attached, because it needs the activity to inflate the header.
     */
    public final void showCategories(List<DiscoverItem> items) {
        if (getActivity() == null) {
            return;
        }
        // Inflated against the RecyclerView only to get fitting layout params. The view is not
        // attached here; it is handed to the adapter.
        View headerView = LayoutInflater.from(getActivity()).inflate(AppResources
                .LayoutRes.discover_header_view, recyclerView, false);

        if(ActiveAppSettings.getInstance().getBoolean(AppResources.AppFeature.AP_SHOW_SOUNDCLOUD_DISCOVER)){
            // Runs only when the Soundcloud Discover feature is on, and runs before the adapter is
            // built from the same list.
            RadioPlayer.checkSoundcloudAvailability(items);
        }

        try {
            sponsorView = headerView.findViewById(AppResources.IdRes.discover_header_sponsor);
            if (sponsorView != null) {
                // Alpha 0 hides the sponsor view but keeps the space it takes up in the header.
                sponsorView.setAlpha(0f);
            }
        } catch (Error ignored) {
        }

        // The play listener reads the old position before setPlayingPosition overwrites it. That
        // is how it finds the row whose button must go back to the play icon.
        categoryAdapter = new DiscoverAdapter(headerView, items, items.size() > 4, new DiscoverAdapter.PlaybackListener() {
            @Override
            public void onPlaybackChanged(String streamUrl, int position) {
                // The host is notified before the grid is updated.
                soundcloudListener.onSoundcloudUrlChanged(streamUrl);
                int playingPosition = RadioPlayer.getPlayingPosition();
                if(playingPosition != -1 && playingPosition != position){
                    // Returns null when the previous row is not currently laid out. In that case
                    // there is no visible button to reset. Example: the playing position is 3 and
                    // the user taps 5, so row 3 is reset to the play icon and 5 is stored. Tapping
                    // 3 again skips the reset.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(playingPosition, false);
                    if(viewHolder != null){
                        ImageView playButton = (ImageView)  viewHolder.itemView
                                .findViewById(AppResources.IdRes.discover_play_button);
                        playButton.setBackgroundResource(AppResources.DrawableRes.play_btn);
                    }
                }
                RadioPlayer.setPlayingPosition(position);
            }
        });

        recyclerView.setAdapter(categoryAdapter);
        // The count comes from the adapter rather than from items. Example: a count of 5 gives a
        // single column, and a count of 6 keeps two columns.
        if (categoryAdapter.getItemCount() < 6) {
            layoutManager.setSpanCount(1);
        }

        // With an even count, the header positions and position 1 take a full row. With an odd
        // count, only the header positions do. If position 0 is the only header, a count of 6
        // gives full rows at 0 and 1, and positions 2 to 5 fill two rows of two. A count of 7
        // leaves positions 1 to 6 in three rows of two. When the span count is 1, every row is
        // full width.
        layoutManager.mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (categoryAdapter.getItemCount()%2 == 0) {
                    return (DiscoverAdapter.isHeaderPosition(position) || position == 1) ? layoutManager.mSpanCount : 1;
                } else {
                    return !DiscoverAdapter.isHeaderPosition(position) ? 1 : layoutManager.mSpanCount;
                }
            }
        };
        // The spinner is hidden only after the adapter and the span setup are in place.
        progressSpinner.setVisibility(View.GONE);
    }

    @Override
    public final boolean isLoadingDisabled() {
        return false;
    }

    /**
     * Despite its name, the default params built here have wrap_content width and a height of half
     * the screen width. Example: 540 px on a 1080 px wide screen. It calls getActivity(), so it
     * works only while the fragment is attached.
     */
    private final class HalfWidthGridLayoutManager extends GridLayoutManager {
        public HalfWidthGridLayoutManager(Context context) {
            super(context, 2);
        }
        @Override
        public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
            int width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
            return new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.WRAP_CONTENT, width);
        }
        @Override
        public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }
    }

    /**
     * Implemented by the host activity.
     */
    public interface DiscoverHost {
    }

    /**
     * Notified with the stream URL when the playing Soundcloud stream changes.
     */
    public interface OnSoundcloudUrlListener{
        /**
         * Called from the play listener before the playing position is updated. The activity in
         * this document treats a null URL as having no stream and hides its icon.
         */
        void onSoundcloudUrlChanged(String streamUrl);
    }

    /**
     * An inner class, so that onPostExecute can call showCategories on the fragment that started
     * the task.
     */
    private final class LoadCategoryTask extends DiscoverTask {

        /**
         * Fixed at construction. Changing the fragment's field later does not change which query
         * this task runs.
         */
        String categoryCode;

        public LoadCategoryTask(String categoryCode, DiscoverTaskListener listener) {
            super(listener);
            this.categoryCode = categoryCode;
        }

        @Override
        protected final List<DiscoverItem> doInBackground(Object[] objects) {

            AppSettings appSettings = ActiveAppSettings.getInstance();
            // Converted to a String because the query methods used below take the limit in that
            // form.
            String itemCount = String.valueOf(ActiveAppSettings.getInstance().getInteger(AppResources.DeviceTypeKey.AP_DISCOVER_ITEMS_PER_CATEGORY));
            ActiveAppSettings.getInstance().getInteger(AppResources.DeviceTypeKey.AP_DISCOVER_MIN_ITEMS_PER_CATEGORY);

            // Each block compares the code with a different literal, so at most one block fills
            // the list. An unknown code returns an empty list.
            List<DiscoverItem> items = new ArrayList<>();
            if (categoryCode.equals("MOST_SCHEDULED_EVENTS")) {
                List<Event> events = Event.queries.getMostScheduled(itemCount, true);
                for (Event e : events) {
                    items.add(e);
                }
                // The shuffle reorders the items after the query, so the limit still applies to
                // the query's own order.
                if (appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_SHUFFLE_ORDER)) {
                    Collections.shuffle(items);
                }
            }
            if (categoryCode.equals("FEATURED_EVENTS")) {
                List<Event> events = Event.queries.getFeatured();
                for (Event e : events) {
                    items.add(e);
                }
                if (appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_SHUFFLE_ORDER)) {
                    Collections.shuffle(items);
                }
            }
            if (categoryCode.equals("FEATURED_ARTISTS")) {
                // Both branches filter on featured artists that have a BigImage and apply the same
                // limit. Only the order differs: random, or FeaturedSortOrder ascending.
                List<Artist> artists = ActiveAppSettings.getInstance().getBoolean(AppResources.AppFeature.AP_DISCOVER_RANDOM_FEATURED_ARTIST) ?
                                                   Artist.queries.query("IsFeatured=1 AND BigImage NOT NULL", "random()", itemCount) :
                                                   Artist.queries.query("IsFeatured=1 AND BigImage NOT NULL", "FeaturedSortOrder ASC", itemCount);
                for (Artist a : artists) {
                    items.add(a);
                }
                // With the random flag on, the randomly ordered result is shuffled again even when
                // the shuffle setting is off.
                if (appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_RANDOM_FEATURED_ARTIST) || appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_SHUFFLE_ORDER)) {
                    Collections.shuffle(items);
                }
            }
            if (categoryCode.equals("POI_CATEGORIES")) {
                // The categories come from the settings, and no itemCount limit is passed for this
                // code.
                List<POI> pois = POI.queries.getByCategories(appSettings.getDiscoverPoiCategories());
                for (POI p : pois) {
                    items.add(p);
                }
                if (appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_SHUFFLE_ORDER)) {
                    Collections.shuffle(items);
                }
            }
            if (categoryCode.equals("MOST_LIKED_ARTISTS")) {
                List<Artist> artists = Artist.queries.getMostLiked(itemCount, true);
                for (Artist a : artists) {
                    items.add(a);
                }
                if (appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_SHUFFLE_ORDER)) {
                    Collections.shuffle(items);
                }
            }
            if (categoryCode.equals("HIGHEST_RATED_VENDORS")) {
                List<POI> pois = POI.queries.getHighestRated(itemCount, true);
                for (POI p : pois) {
                    items.add(p);
                }
                if (appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_SHUFFLE_ORDER)) {
                    Collections.shuffle(items);
                }
            }
            if (categoryCode.equals("LINEUP")) {
                // Passes null for all three arguments, unlike the other artist queries, which pass
                // itemCount as the limit.
                List<Artist> artists = Artist.queries.query(null, null, null);
                for (Artist a : artists) {
                    items.add(a);
                }
                if (appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_SHUFFLE_ORDER)) {
                    Collections.shuffle(items);
                }
            }
            if (categoryCode.equals("FEATURED_POIS")) {
                // Takes no itemCount limit, unlike most of the other categories.
                List<POI> pois = POI.queries.getFeatured(false);
                for (POI p : pois) {
                    items.add(p);
                }
                if (appSettings.getBoolean(AppResources.AppFeature.AP_DISCOVER_SHUFFLE_ORDER)) {
                    Collections.shuffle(items);
                }
            }

            // The list is handed to onPostExecute, which displays it.
            return items;
        }

        @Override
        protected final void onPostExecute(Object result) {
            List<DiscoverItem> items = (List<DiscoverItem>) result;
            // The base class gets the result before the grid is built, so DiscoverTask's own
            // handling runs first.
            super.onPostExecute(items);
            showCategories(items);
        }
    }
}
