package com.bridania.master.lineup.lineup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.bridania.master.R;
import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.adapter.SpinnerListeners;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.lineup.sponsor.SponsorBannerHelper;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.lineup.artist.ArtistRow;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.EventType;
import com.bridania.master.model.Sponsor;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.view.SpinnerStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Displays a list of the {@link com.bridania.master.model.Artist}s matching the selected event types,
 * sorted in alphabetical order.
 * Any sponsor banners that exist are also displayed and, referred via {@link #bannerController}
 * during {@link #onResume()}
 */


public class LineupFragment extends BaseListFragment implements ModelItem.ModelSourceListener {

    private static final String TAG = LineupFragment.class.getSimpleName();

    protected EventTypeLoaderBase.EventTypeData eventTypeData;
    protected LineupFragment.LineupData lineupData;
    protected ArtistAdapter artistAdapter;
    protected long filterId;
    protected boolean hideFilterSpinner;
    /**
     * Shared by all instances. loadModel replaces it with freshly built states, and the static
     * hasSelectedEvent reads whatever the last load put here.
     */
    protected static Map<Long, Boolean> filterStates = new HashMap<>();

    private View bannerHeader;

    private LinearLayout emptyLayout;
    private Sponsor bannerController;
    private ImageView sponsorBanner;
    private boolean dataLoaded = false;
    private ProgressBar loadingBar;
    private SearchView searchView;
    private EventTypeLoader eventTypeLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

        // -3 means no fixed filter: the saved per-type filter settings apply and the options menu
        // is enabled. Any other value limits the lineup to the event type with that id.
        filterId = BundleUtil.get("lineup_filter_id", (long) -3, b);
        this.setHasOptionsMenu(filterId == -3);

        hideFilterSpinner = BundleUtil.get("hide_filter_spinner", false, b);
    }


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.lineup_activity, container, false);
	}


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyLayout = (LinearLayout)view.findViewById(R.id.empty_layout);
        loadingBar = (ProgressBar)view.findViewById(R.id.lineup_bar);
        searchView = (SearchView)view.findViewById(R.id.search_view);

        // The view can be recreated after the data has already arrived, so the progress bar is
        // only shown while nothing is loaded.
        if(!dataLoaded) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        // From Lollipop the list takes part in nested scrolling. On older versions the list
        // instead gets a bottom margin equal to the search view's height, so that its last rows
        // are not covered.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getListView().setNestedScrollingEnabled(true);

        } else {

            searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(16)
                @Override
                public void onGlobalLayout() {
                    final ViewTreeObserver obs = view.getViewTreeObserver();
                    // The height is 0 until the search view has been measured. The listener stays
                    // registered until a non-zero height is seen, then removes itself so the
                    // margin is applied once.
                    if (searchView.getHeight() != 0) {
                        // removeOnGlobalLayoutListener exists only from API 16, so older versions
                        // need the deprecated name.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                            obs.removeGlobalOnLayoutListener(this);
                        }else{
                            obs.removeOnGlobalLayoutListener(this);
                        }

                        // The cast requires the list view's parent in lineup_activity to be a
                        // CoordinatorLayout.
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)getListView().getLayoutParams();
                        params.bottomMargin = searchView.getHeight();
                        getListView().setLayoutParams(params);
                    }
                }
            });
        }
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);

        // Runs before any adapter is normally set. addSponsorBanner also copes with an adapter
        // that is already set.
        addSponsorBanner();

        // Event types are loaded once per instance. The loader's onModelLoaded fills eventTypeData
        // and rebuilds the options menu.
        if(eventTypeData == null) {

            if (eventTypeLoader == null) {
                eventTypeLoader = createEventTypeLoader();
            }

            // The key is the prefix plus the loader's name. With the no-argument constructor the
            // name is null and concatenates as "null".
            ModelManager.getInstance().register("EventTypes" + eventTypeLoader.name, eventTypeLoader);

        }

    }


    protected EventTypeLoader createEventTypeLoader() {
        return new EventTypeLoader();
    }


    /**
     * Adds the sponsor banner {@link ImageView} as a header of the list view, keeping the current list adapter.
     */

    private void addSponsorBanner() {

        if (SponsorBannerHelper.isAvailable() && ActiveAppSettings.getInstance().isEnabled(R.bool.AP_SPONSORS_BANNER_ENABLED)) {

            ListAdapter listAdapter = null;

            // The adapter is cleared and set again around addHeaderView, because older ListView
            // versions reject headers added after an adapter is set.
            if (this.listAdapter != null) {
                listAdapter = this.listAdapter;
                setListAdapter(null);
            }

            bannerHeader = LayoutInflater.from(getActivity()).inflate(R.layout.sponsor_banner, null);

            SponsorBannerHelper.loadBanner((ImageView) bannerHeader.findViewById(R.id.sponsor_banner), getActivity());
            // The header is not selectable and takes list position 0, so artist rows are shifted
            // down by one.
            getListView().addHeaderView(bannerHeader, null, false);


            if (listAdapter != null) {
                setListAdapter(listAdapter);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saved under the lineup tag, so subclasses with their own tag keep separate positions.
        final int firstVisiblePosition = getListView().getFirstVisiblePosition();

        // Add the scroll position associated with this filter.
        ActiveAppSettings.getInstance().saveScrollPosition(firstVisiblePosition, getLineupTag());
    }

    @Override
    public void onDestroy() {
        // A position only lasts while this fragment exists, across pause and resume.
        super.onDestroy();

        // Don't remember scroll position ever.
        ActiveAppSettings.getInstance().clearScrollPosition(getLineupTag());
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu(menu, inflater);

        // Without loaded event types no filter menu is built. EventTypeLoader.onModelLoaded
        // invalidates the menu once they arrive.
        if(eventTypeData != null) {
            Database db = DatabaseProvider.getAppDatabase();
            // The filter spinner appears only with more than one event type, and only when neither
            // the argument nor the app setting hides it.
            boolean spinnerMenu = EventQuery.getEventTypeIds(db).size() > 1;

            if (spinnerMenu && !hideFilterSpinner && !ActiveAppSettings.getInstance().isEnabled(R.bool.AP_HIDE_LINEUP_FILTER)) {

                inflater.inflate(R.menu.spinner_menu, menu);

                Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.menu_spinner));
                SpinnerStyler.style(spinner, getResources());

                EventTypeAdapter adapter = new EventTypeAdapter(getActivity(), eventTypeData, filterId);

                if (spinner != null) {
                    spinner.setAdapter(adapter);
                }


                adapter.onItemChangedListener = new SpinnerListeners.OnSpinnerItemChangedListener() {
                    @Override
                    public void onItemChanged(int position, boolean itemSelected) {

                        // Posted to the main looper so that re-registration runs after the spinner
                        // callback returns. refreshModel then reloads if the filter states have
                        // changed.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ModelManager.getInstance().register(getLineupTag(), LineupFragment.this);

                                if (searchView != null) {
                                    // Clears any search text so the new lineup is not filtered by
                                    // an old query.
                                    searchView.setQuery("", false);
                                }

                            }
                        });

                    }
                };

            }
        }
    }



    /**
     * Subclasses override this to keep their own scroll position and model registration.
     */
    protected String getLineupTag() {

        return TAG;

    }


    /**
     * Retrieves the last-known list position for the lineup screen, from current session --not an archived value
     *
     * @return
     * 	Returns a boolean to disclose whether a found scroll position was found for the calling class
     */


    public final boolean restoreScrollPosition() {
        boolean hasScrollPosition = ActiveAppSettings.getInstance().hasScrollPosition(getLineupTag());

        // If the list position is known, use it to position the scroll view.
        if (hasScrollPosition) {
            // Handler() binds to the calling thread's looper, so this must be called on a thread
            // with one. Posting defers the scroll until after the adapter change in progress.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int listPosition = ActiveAppSettings.getInstance().getScrollPosition(getLineupTag());
                    try {
                        // Set the list scrolled position.
                        getListView().setSelectionFromTop(listPosition, 0);
                    } catch (IllegalStateException ise) {
                        // getListView throws IllegalStateException when the content view is gone,
                        // for example if the fragment left before the post ran.
                        Log.e(TAG, "Unable to restore list position." );
                    }
                }
            });
        }

        return hasScrollPosition;
    }


    @Override
	public void onResume() {
		super.onResume();

        org.a.a.a_2.a(getActivity(), ActiveAppSettings.getRemoteConfig().getInt(R.integer.GP_APP_RATING_VIEW_LINEUP_EVENT_WEIGHT));
		
		if (SponsorBannerHelper.isAvailable() && ActiveAppSettings.getInstance().isEnabled(R.bool.AP_SPONSORS_BANNER_ENABLED)) {

            sponsorBanner = (ImageView) getView().findViewById(R.id.sponsor_banner);

            if (sponsorBanner != null) {
                bannerController = SponsorBannerHelper.loadBanner(sponsorBanner, getActivity());
            }
		}


        // Registering on every resume requests the lineup. refreshModel hands back the cached data
        // when the filters are unchanged.
        ModelManager.getInstance().register(getLineupTag(), this);

        if (searchView != null) {
            searchView.setQuery("", false);
        }

	}


    @Override
    public final void onListItemClick( ListView l, View v, int position, long id ) {

        // Header rows such as the sponsor banner report id -1 and do not open an artist.
        if (id != -1) {
            startActivity(ArtistDetailActivity.createIntent(getActivity(), id));
        }
    }


    @Override
    public ModelItem loadModel() {

        // Load the data to be displayed.
        LineupFragment.LineupData data = new LineupFragment.LineupData();

        Database db = DatabaseProvider.getAppDatabase();
        ModelManager modelManager = ModelManager.getInstance();

        // Rebuilt before the loop because hasSelectedEvent reads the static field, not a local
        // copy.
        filterStates = buildFilterStates();
        List<Long> artistIds = EventQuery.getArtistIds(db);

        for (long id : artistIds) {

            try {
                // An artist that fails to load is skipped, and the rest of the lineup still loads.
                Artist artist = (Artist) modelManager.getModel(Model.ModelType.ARTIST, id, true);

                if (hasSelectedEvent(artist)) {
                    data.artists.add(artist);
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }

        // Records the states this data was built with, so refreshModel can later detect a filter
        // change.
        data.filterStates.putAll(filterStates);

        sortArtists(data.artists);

        lineupData = data;

        return data;

    }


    /**
     * Sorts a list of {@link com.bridania.master.model.Artist}s into alphabetical order.
     * List is sorted by {@link com.bridania.master.model.Artist#getName name}.
     *
     * If {@link com.bridania.master.model.Artist#getName() name} begins with 'the' or 'The',
     * it will be stripped from the name before performing comparison.
     *
     * @param artistList the {@link List} object holding the {@link com.bridania.master.model.Artist}s
     *                  to be sorted.
     */

    public final void sortArtists(List<Artist> artistList) {

        Collections.sort(artistList, new Comparator() {

            public int compare( Object o1, Object o2 ) {
                String string1 = ((Artist) o1).getName();
                String string2 = ((Artist) o2).getName();
                int result = 0;

                // Null names sort after all named artists, and two null names compare equal.
                if (string1 == null && string2 == null) {
                    result = 0;
                } else if (string1 == null) {
                    result = 1;

                } else if (string2 == null) {
                    result = -1;
                } else {
                    String s1 = "";
                    String s2 = "";

                    // Only "the " and "The " with a trailing space are stripped; "THE " and
                    // "Theatre" stay as they are. Example: "The Band" compares as "band", between
                    // "Aardvark" and "Cello".
                    if (string1.startsWith("the ") || string1.startsWith("The ")) {
                        s1 = string1.substring(4);
                    } else {
                        s1 = string1;
                    }

                    if (string2.startsWith("the ") || string2.startsWith("The ")) {
                        s2 = string2.substring(4);
                    } else {
                        s2 = string2;
                    }

                    // The lowercase comparison uses the default locale.
                    result = s1.toLowerCase().compareTo(s2.toLowerCase());
                }
                return result;
            }
        });
    }


    /**
     * Builds the enabled state of every event type. Without a fixed filter the saved filter settings are used,
     * otherwise only the event type of the fixed filter is enabled.
     *
     * Event Types are collected via {@link com.bridania.master.model.EventQuery#getEventTypeIds(com.bridania.master.database.Database)}
     *
     *
     * @return
     * 	Returns a hash table map of key-value pairs holding the Boolean conditions for 'isSet' or not, for each event type found to include in the filter list
     */


    public Map<Long, Boolean> buildFilterStates() {

        Database db = DatabaseProvider.getAppDatabase();
        List<Long> eventTypeIds = EventQuery.getEventTypeIds(db);
        Map<Long, Boolean> filterStates = new HashMap<>();

        for (long id : eventTypeIds) {

            // Example: filterId 7 over types [5, 7] gives {5=false, 7=true}. With -3 each type
            // takes its saved setting.
            if (filterId == -3) {

                filterStates.put(id, ActiveAppSettings.getFilterSettings().isFilterEnabled(id));

            } else {

                filterStates.put(id, filterId == id);
            }


        }

        return filterStates;

    }


    /**
     * Checks whether the given data was built with the current filter states from {@link #buildFilterStates()}.
     *
     * @param dataItem
     * 	the previously loaded {@link LineupData}
     *
     * @return
     * 	Returns the previously built {@link LineupData} if the lineup defined filters are still unchanged,
     * 	otherwise the lineup is loaded again
     */


    @Override
    public ModelItem refreshModel(ModelItem dataItem) {

        LineupData data = (LineupData) dataItem;
        ModelItem modelItem;

        // Missing data or changed filter states force a reload. Equal maps reuse the cached lineup
        // without touching the database.
        if (data == null || data.artists == null || data.filterStates == null || !data.filterStates.equals(buildFilterStates())) {

            modelItem = loadModel();

        } else {

            modelItem = dataItem;

        }

        return modelItem;
    }


    /**
     * Returns if the current {@link Artist} has active events in events {@link #filterStates},
     * or if no event type is selected at all
     * @param artist artist to find event for
     * @return true if there is an active event for this artist
     */

    protected static boolean hasSelectedEvent(Artist artist) {

        // When no event type is enabled, including an empty map, every artist is kept.
        boolean selected = true;

        for (Boolean state : filterStates.values()) {
            if (state) {
                selected = false;
                break;
            }
        }

        if (!selected) {

            List<Long> eventIds = EventQuery.getEventIdsForArtist(DatabaseProvider.getAppDatabase(), artist.getId());

            // Once any filter is enabled, an artist without events is excluded.
            if (eventIds.isEmpty()) {
                selected = false;
            } else {

                for (long eventId : eventIds) {

                    Event cur_event = null;

                    try {
                        cur_event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, eventId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An event that fails to load is skipped, and the artist's other events
                        // are still checked.
                        continue;
                    }

                    long eventTypeId = cur_event.getEventTypeId();

                    // The null check covers event types absent from the map, which would otherwise
                    // fail to unbox.
                    if (filterStates.get(eventTypeId) != null && filterStates.get(eventTypeId)) {
                        selected = true;
                        break;
                    }
                }
            }
        }

        return selected;
    }


    public CompositeAdapter<Artist> createAdapter( ArtistAdapter adapter ) {

        List list = new ArrayList<>();

        ArtistRow artistRow = new ArtistRow(getActivity());
        list.add(artistRow);

        return new CompositeAdapter<Artist>(adapter, list);
    }


    @Override
    public void onModelLoaded( ModelItem dataItem ) {

        // The load can finish after the fragment has detached, in which case the result is
        // dropped.
        if (getActivity() != null && dataItem != null) {

            loadingBar.setVisibility(View.GONE);

            dataLoaded = true;

            final LineupData data = (LineupData) dataItem;

            if (data.artists.size() == 0) {

                emptyLayout.setVisibility(View.VISIBLE);

            } else {
                emptyLayout.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
            }

            // The adapter is created once. Later loads swap in the new item list and notify.
            if (artistAdapter == null && data.artists != null) {
                artistAdapter = new ArtistAdapter(getActivity(), data.artists);
                CompositeAdapter<Artist> adapter = createAdapter(artistAdapter);
                setListAdapter(adapter);
            } else if (data.artists != null) {
                artistAdapter.items = data.artists;
            }

            artistAdapter.notifyDataSetChanged();

            restoreScrollPosition();

            // A tap anywhere on the collapsed search view expands it.
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.onActionViewExpanded();
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {

                    // The banner header is removed while a query is typed and re-added through
                    // addSponsorBanner once the query is empty again, which inflates a new header.
                    if (bannerHeader != null && getListView().getHeaderViewsCount() > 0) {
                        if (!newText.isEmpty()) {
                            getListView().removeHeaderView(bannerHeader);
                        }
                    }

                    //If the banner header was removed but the current search field is the empty string, add the banner header back in
                    if (bannerHeader != null && getListView().getHeaderViewsCount() == 0) {
                        if (newText.isEmpty()) {
                            addSponsorBanner();
                        }
                    }

                    List<Artist> newArtists = new ArrayList<>();

                    // Always filters the full list from this load, not the rows currently shown.
                    // It is a case-insensitive substring match: "ban" matches "The Band".
                    for (Artist artist : data.artists) {
                        String artistName = artist.getName() == null ? "" : artist.getName().toLowerCase();
                        String q = newText.toLowerCase();

                        if (artistName.contains(q)) {
                            newArtists.add(artist);
                        }
                    }

                    if (artistAdapter == null) {
                        artistAdapter = new ArtistAdapter(getActivity(), newArtists);
                        List list = new ArrayList<>();
                        list.add(new ArtistRow(getActivity()));
                        setListAdapter(new CompositeAdapter<Artist>(artistAdapter, list));
                    } else {
                        artistAdapter.items = newArtists;
                    }

                    artistAdapter.notifyDataSetChanged();

                    // Hidden on every query change, even when no artist matches.
                    emptyLayout.setVisibility(View.GONE);

                    return false;
                }
            });
        }
    }


    /**
     * Loads the event types offered by the filter spinner, sorted by name.
     */
    protected final class EventTypeLoader extends EventTypeLoaderBase {


        private List<Long> eventTypeIds = null;
        private boolean includeSelected = false;
        String name;

        /**
         * With a null list every type is kept. Otherwise include true drops the listed ids, and
         * include false keeps only the listed ids.
         */
        public EventTypeLoader(List<Long> limiters, boolean include, String name) {
            eventTypeIds = limiters;
            includeSelected = include;
            this.name = name;
        }

        public EventTypeLoader(){}


        @Override
        public final ModelItem loadModel() {

            // Load the data to be displayed.
            EventTypeData data = new EventTypeData();

            Database db = DatabaseProvider.getAppDatabase();
            ModelManager modelManager = ModelManager.getInstance();


            List<Long> eventTypeIds = EventQuery.getEventTypeIds(db);

            for (long id : eventTypeIds) {

                EventType eventType = null;

                try {
                    eventType = (EventType) modelManager.getModel(Model.ModelType.EVENT_TYPE, id, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                //Only add event types that have artists in them
                if (EventQuery.getArtistIdsForEventType(db, id).size() > 0) {

                    if (this.eventTypeIds != null) {
                        if (includeSelected) {
                            if (!this.eventTypeIds.contains(eventType.getId())) {
                                data.eventTypes.add(eventType);
                            }
                        } else {
                            if (this.eventTypeIds.contains(eventType.getId()))
                                data.eventTypes.add(eventType);
                        }
                    } else {
                        data.eventTypes.add(eventType);
                    }
                }
            }

            Collections.sort(data.eventTypes, new Comparator() {
                @Override
                public int compare( Object o1, Object o2 ) {
                    EventType et1 = (EventType) o1;
                    EventType et2 = (EventType) o2;

                    // Locale.US keeps the order independent of the device locale, for example
                    // Turkish dotless i.
                    return et1.name.toLowerCase(Locale.US).compareTo(et2.name.toLowerCase(Locale.US));
                }
            });

            loadedData = data;

            return data;
        }

        @Override
        public final void onModelLoaded( ModelItem dataItem ) {
            // The result is dropped if the fragment has detached.
            if (LineupFragment.this.getActivity() != null) {

                LineupFragment.this.eventTypeData = (EventTypeData) dataItem;
                // Causes onCreateOptionsMenu to run again, now with eventTypeData set.
                LineupFragment.this.getActivity().supportInvalidateOptionsMenu();

            }
        }

    }


    /** Holds a list of all the {@link com.bridania.master.model.Artist}s to be displayed in {@link LineupFragment}.
     * Instantiated through {@link #loadModel()}.
     */

    public static final class LineupData implements ModelItem {

        /**
         * Both collections are final and never null. onModelLoaded relies on artists being
         * non-null.
         */
        public final List<Artist> artists = new ArrayList<>();
        public final Map<Long, Boolean> filterStates = new HashMap<>();
    }

}
