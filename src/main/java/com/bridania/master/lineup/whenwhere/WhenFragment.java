/*
 * Shows the event lineup as a list divided into day sections, with a day spinner in the toolbar.
 * In the default mode every day is listed, and the spinner scrolls to a day's section. In
 * single-day mode the list is reloaded with only the chosen day's events. loadModel queries the
 * database into an EventListBuilder, and onModelLoaded binds it through bindAdapter. bindAdapter
 * records where each section starts; those positions decide whether the spinner menu appears,
 * which row a spinner choice scrolls to, and which day the scroll listener shows while the list
 * moves. The chosen day position is stored in ActiveAppSettings so that other screens and later
 * visits start from it. Search filters the loaded events by name on a background task, with a
 * time-based debounce.
 */
package com.bridania.master.lineup.whenwhere;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.AppResources.AppFeature;
import com.bridania.master.AppResources.IdRes;
import com.bridania.master.AppResources.MenuRes;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.lineup.event.EventItemSource;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.lineup.event.EventRowAdapter;
import com.bridania.master.lineup.event.EventSectionAdapter;
import com.bridania.master.lineup.sponsor.SponsorBannerHelper;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.TimeUtils;
import com.bridania.master.view.SpinnerStyler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WhenFragment extends BaseWhenWhereFragment {

    private static final String WHEN_TAG = WhenFragment.class.getSimpleName();

    /**
     * Set to true on every query change; the delayed search runnable clears it, and runs its
     * search only when it finds the flag false.
     */
    private boolean queryPending;
    /**
     * Time in milliseconds of the last load or query change; the search listener uses it to
     * debounce fast typing.
     */
    private long lastQueryTime;
    protected CompositeAdapter<Event> eventAdapter;

    /**
     * Set by bindAdapter when at least one section start was found; it gates inflating the day
     * spinner menu.
     */
    protected boolean hasDayOptions = false;
    protected DayAdapter dayAdapter;
    private AdapterView.OnItemSelectedListener daySelectedListener;
    /**
     * Action view of the when_spinner menu item; it stays null until the options menu is built,
     * which is what isSpinnerReady tests.
     */
    Spinner daySpinner;
    protected List<ScheduleDay> scheduleDays;
    /**
     * -3 means no event type filter; any other value limits queries, days and the cache key to
     * that type.
     */
    protected long lineupFilterId;
    /**
     * Spinner state saved in onDestroyOptionsMenu and restored the next time the menu is built.
     */
    private Parcelable spinnerState;
    /**
     * Read once when the fragment is constructed; a later change to the setting affects only new
     * fragment instances.
     */
    protected boolean singleDayMode = ActiveAppSettings.getInstance().isDaySelectionEnabled();
    /**
     * List position where each day's section starts; index i matches spinner position i.
     */
    protected List<Integer> sectionPositions = new ArrayList<>();
    /**
     * Cleared as soon as the user picks a day, so the automatic jump to today happens only before
     * the first manual choice.
     */
    private boolean showTodayOnStart = ActiveAppSettings.getInstance().isFeatureEnabled(AppFeature.AP_TIMES_SHOW_TODAY);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        lineupFilterId = BundleUtil.getValue("lineup_filter_id", -3L, bundle);
        // Days with any event when unfiltered, otherwise only the days that have events of the
        // filtered type; the spinner is built from this list.
        scheduleDays = lineupFilterId == -3 ? ScheduleDay.getDaysWithEvents() : ScheduleDay.getDaysByEventType(lineupFilterId);

        filterId = lineupFilterId;
        // super registers with ModelManager using getCacheKey, which reads lineupFilterId, so the
        // field has to be assigned before this call.
        super.onViewCreated(view, savedInstanceState);
        
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

            getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                // In single-day mode the list holds only one day, so there is no section to follow
                // while scrolling.
                if (singleDayMode || !isSpinnerReady()) {
                        return;
                    }

                    for (int i = 0;i < sectionPositions.size(); i++) {
                        int secPos = sectionPositions.get(i);
                        // The last section runs up to totalItemCount - 1. Example: positions [0,
                        // 12, 30] with firstVisibleItem 15 match i = 1, because 12 <= 15 < 30.
                        int nextSecPos = sectionPositions.size() > i+1 ? sectionPositions.get(i+1) : totalItemCount - 1;

                        if (firstVisibleItem >= secPos && firstVisibleItem < nextSecPos) {
                            if (daySpinner.getSelectedItemPosition() != i) {
                                // Non-silent, so the listener is detached while the selection
                                // changes; otherwise selectDay would scroll the list back to the
                                // section start.
                                setSelectedDay(i, false);
                            }
                            break;
                        }
                    }
                }
            });

    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (daySpinner != null){
            // The stored position is shared with other day lists and can be longer than this one.
            // Example: stored 5 with 3 days gives 2.
            int settingsPosition = Math.min(ActiveAppSettings.getInstance().getSelectedDayPosition(), scheduleDays.size() - 1);
            if (settingsPosition != daySpinner.getSelectedItemPosition()){
             daySpinner.setSelection(settingsPosition);
            }
            ActiveAppSettings.getInstance().markDayPickerShown();
        }
        // Update toolbar view when resuming the fragment
        if (eventAdapter != null) {
            // Redraws the rows on return, because row content can depend on state that changed
            // while the screen was away.
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        
        // hasDayOptions is false until bindAdapter finds sections; bindAdapter then invalidates
        // the menu, so this method runs again and adds the spinner.
        if (hasDayOptions) {
            inflater.inflate(MenuRes.when_menu, menu);
            // If the menu id cannot be resolved, the error is logged and no spinner is set up, so
            // daySpinner keeps its earlier value.
            try {
                //noinspection ResourceType
                MenuItem item = menu.findItem(IdRes.when_spinner);
                daySpinner = (Spinner) MenuItemCompat.getActionView(item);
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
                return;
            }
            SpinnerStyler.style(daySpinner, getResources());

            dayAdapter = new DayAdapter(getActivity(), scheduleDays);
            daySpinner.setAdapter(dayAdapter);

            // Created once and reused across menu rebuilds, so setSelectedDay can reattach the
            // same listener.
            if (daySelectedListener == null) {
                daySelectedListener = new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectDay(position);
                        dayAdapter.selectedPosition = position;
                        // A manual pick stops the automatic jump to today in onModelLoaded and in
                        // later menu builds.
                        showTodayOnStart = false;
                        ActiveAppSettings.getInstance().markDayPickerShown();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                };
            }

            if (spinnerState != null) {
                daySpinner.onRestoreInstanceState(spinnerState);
            }

            // Posted so the listener, the stored selection and the jump to today are applied after
            // the spinner has taken its adapter and restored state.
            daySpinner.post(new Runnable() {
                @Override
                public void run() {
                    daySpinner.setOnItemSelectedListener(daySelectedListener);
                    // Shared with the grid and other filters, so it may come from a longer day list.
                    int settingsPosition = Math.min(ActiveAppSettings.getInstance().getSelectedDayPosition(), scheduleDays.size() - 1);
                    if (settingsPosition != daySpinner.getSelectedItemPosition()){
                        daySpinner.setSelection(settingsPosition);
                    }

                    dayAdapter.selectedPosition = settingsPosition;

                    // selectToday uses silent mode, so the listener stays attached and selectDay
                    // moves the list to that day.
                    if (showTodayOnStart && isSpinnerReady()) {
                        selectToday();
                    }

                    // Opens the drop-down automatically when day selection is enabled and the
                    // settings ask for the picker to be shown.
                    if (ActiveAppSettings.getInstance().isDaySelectionEnabled() && ActiveAppSettings.getInstance().shouldShowDayPicker()){
                        daySpinner.performClick();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (daySpinner != null) {
            // Saving here keeps the current selection when invalidating the menu rebuilds the
            // spinner.
            spinnerState = daySpinner.onSaveInstanceState();
        }
        super.onDestroyOptionsMenu();
        
    }

    @Override
    public final String getCacheKey() {
        // Example: filter 7 gives "When_7", and no filter (-3) gives "When".
        return lineupFilterId != -3 ? "When_" + lineupFilterId : "When";
    }

    @Override
    public final ModelItem loadModel() {
        Database db = DatabaseProvider.getAppDatabase();

        List<ScheduleDay> days = new ArrayList<ScheduleDay>();

        // Only single-day mode adds a day; otherwise days stays empty and the query covers every
        // event for the filter.
        if (singleDayMode) {
            if (dayAdapter != null) {
                // Uses the spinner's selected day once the adapter exists; before the menu is
                // built, the first schedule day is used.
                days.add(dayAdapter.getSelectedDay());
                // messages are built but not logged
                new StringBuilder("Days size = ").append(days.size());
                new StringBuilder("Selected schedule day = ").append(dayAdapter.getSelectedDay().name);
            } else {
                if (scheduleDays.size() > 0)
                    days.add(scheduleDays.get(0));
            }
        }
        // Four cases: filter with a day queries that type between the first day's begin and the
        // last day's end; filter without a day queries all of that type; no filter with a day uses
        // queryBetween; otherwise all events are returned.
        return EventListBuilder.create(
                lineupFilterId != -3 ?
                        days.size() > 0 ? EventQuery.query(db,
                                days.get(0).beginTime,
                                days.get(days.size() - 1).endTime,
                                lineupFilterId) :
                                EventQuery.query(db, lineupFilterId) :
                        days.size() > 0 ? EventQuery.queryBetween(db,
                                days.get(0).beginTime,
                                days.get(days.size() - 1).endTime) :
                                EventQuery.query(db), db);
    }

    @Override
    public final void onModelLoaded(final ModelItem result) {
        try {
            // The fragment is detached, so there is no view or activity to update.
            if (getActivity() == null) {
                return;
            }

            progressBar.setVisibility(View.GONE);

            dataLoaded = true;

            // The first load binds the result; when an adapter is already set, the existing
            // adapter is only refreshed.
            if (eventAdapter != null && listAdapter != null) {
                eventAdapter.notifyDataSetChanged();
            } else {
                bindAdapter(result);
                if (!hasDayOptions) {
                    getActivity().supportInvalidateOptionsMenu();
                } else if (showTodayOnStart && isSpinnerReady()) {

                   // Posted so the jump to today runs after the list has taken the new adapter.
                   getListView().post(new Runnable() {
                       @Override
                       public void run() {
                           selectToday();
                       }
                   });
                }
            }

            // Counting the load as a query time means a search typed within 500 ms of loading goes
            // through the delayed path.
            lastQueryTime = System.currentTimeMillis();
            // The search listener keeps this full list, so every query filters all loaded events
            // and not the previous search result.
            final List<Event> events = ((EventListBuilder) result).events;


            if (events.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                searchView.setVisibility(View.VISIBLE);
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(final String query) {
                    // Created inside the SearchView callback on the UI thread, so posted runnables
                    // run there as well.
                    final Handler handler = new Handler();
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // Trace: a change at t = 0 posts this runnable for t = 750. At that
                            // point queryPending is true and 750 ms have passed, so the flag is
                            // cleared and the runnable reposts itself, and the next run searches.
                            // If another change came at t = 300, this runnable does nothing, and
                            // the later one handles the newest query.
                            if (!queryPending) {
                                  // delete banner when search is active
                                if (sponsorBannerView != null && getListView().getHeaderViewsCount() > 0 && !query.isEmpty()) {
                                    getListView().removeHeaderView(sponsorBannerView);
                                }

                                // add banner when search query is empty
                                if (sponsorBannerView != null && getListView().getHeaderViewsCount() == 0 && query.isEmpty()) {
                                    refreshSponsorBanner();
                                }

                                // Filtering runs off the UI thread; the filtered builder is bound
                                // as a new adapter, and the empty view is hidden.
                                new SearchEventsTask(new SearchEventsTask.ResultListener() {

                                    @Override
                                    public void onFiltered(EventListBuilder filteredListBuilder) {
                                        bindAdapter(filteredListBuilder);
                                        emptyLayout.setVisibility(View.GONE);

                                    }
                                }, query, events).execute();
                            } else if (System.currentTimeMillis() - lastQueryTime >= 750l) {
                                queryPending = false;
                                handler.post(this);
                            }
                        }
                    };
                    // Every change marks a search as pending, so an earlier delayed runnable that
                    // is still queued will not search.
                    queryPending = true;
                    // A change less than 500 ms after the previous one is deferred by 750 ms; a
                    // slower change searches at once.
                    if (System.currentTimeMillis() - lastQueryTime < 500l) {
                        handler.postDelayed(run, 750l);
                    } else {
                        // delete banner when search is active
                        if (sponsorBannerView != null && getListView().getHeaderViewsCount() > 0 && !query.isEmpty()) {
                            getListView().removeHeaderView(sponsorBannerView);
                        }

                        // add banner when search query is empty
                        if (sponsorBannerView != null && getListView().getHeaderViewsCount() == 0 && query.isEmpty()) {
                            refreshSponsorBanner();
                        }

                        new SearchEventsTask(new SearchEventsTask.ResultListener() {

                            @Override
                            public void onFiltered(EventListBuilder filteredListBuilder) {
                                bindAdapter(filteredListBuilder);
                                emptyLayout.setVisibility(View.GONE);

                            }
                        }, query, events).execute();
                    }

                    lastQueryTime = System.currentTimeMillis();
                    // Returning false leaves SearchView's default handling in place.
                    return false;
                }
            });
        } catch (IllegalStateException e) {
            // IllegalStateException raised while updating the list is caught and printed, and the
            // rest of the update is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Builds a CompositeAdapter of event rows and section headers over the result, records section
     * start positions, and sets it as the list adapter. A null result leaves everything unchanged.
     */
    final void bindAdapter(ModelItem result) {
        if (result != null) {

            final EventItemSource source = new EventItemSource((EventListBuilder) result);

            final List adapters = new ArrayList<>();
            adapters.add(new EventRowAdapter(getActivity()));
            adapters.add(new EventSectionAdapter(getActivity()));

            eventAdapter = new CompositeAdapter<>(source, adapters);

            sectionPositions.clear();

            int headerOffset;
            int startPosition;
            boolean hasSponsorBanner = SponsorBannerHelper.isAvailable() && ActiveAppSettings.getInstance().isFeatureEnabled(AppFeature.AP_SPONSORS_BANNER_ENABLED);
            // With a banner, position 0 counts as the first section, the scan starts at 2, and the
            // positions found are shifted by one to account for the header row.
            if (hasSponsorBanner) {
                sectionPositions.add(0);
                startPosition = 2;
                headerOffset = 1;
            } else {
                startPosition = 0;
                headerOffset = 0;
            }

            for (int i = startPosition; i < eventAdapter.getCount(); i++) {
                // A section start is recognised where item i and item i + 1 are both null.
                // Example: without a banner, null items at 0 and 1 add position 0.
                if (eventAdapter.getItem(i) == null && eventAdapter.getItem(i+1) == null) {
                    sectionPositions.add(i + headerOffset);
                }
            }
            // With a banner this is always true, because position 0 was added above.
            hasDayOptions = !sectionPositions.isEmpty();

            // Rebuilding the menu makes onCreateOptionsMenu inflate or skip the day spinner based
            // on hasDayOptions.
            getActivity().supportInvalidateOptionsMenu();

            setListAdapter(eventAdapter);
        }
    }

    /**
     * In single-day mode this reloads and rebinds on the calling thread; otherwise it scrolls to
     * the recorded section start. The position is stored in the settings either way.
     */
    public final void selectDay(final int position) {
        if (singleDayMode) {
            dayAdapter.selectedPosition = position;
            bindAdapter(loadModel());
        } else {
            // A position without a recorded section does not scroll the list, but it is still
            // stored.
            if (position < sectionPositions.size()) {
                getListView().setSelection(sectionPositions.get(position));
                // message is built but not logged
                new StringBuilder("Setting list position to ").append(sectionPositions.get(position));
            }
        }
        ActiveAppSettings.getInstance().setSelectedDayPosition(position);
    }

    /**
     * With silent false, the listener is removed during setSelection and put back through a post,
     * because the spinner delivers selection callbacks later; with silent true, the listener fires
     * and selectDay runs.
     */
    public final void setSelectedDay(final int position, final boolean silent) {
        if (!silent) {
            daySpinner.setOnItemSelectedListener(null);
        }
        daySpinner.setSelection(position);
        if (!silent) {
            daySpinner.post(new Runnable() {
                @Override
                public void run() {
                    daySpinner.setOnItemSelectedListener(daySelectedListener);
                }
            });
        }
        dayAdapter.selectedPosition = position;
        ActiveAppSettings.getInstance().setSelectedDayPosition(position);
    }

    // selects the first day that is not before today, or the first day if all are past
    private void selectToday() {
        // Today comes from the server calendar, while day starts use DayAdapter.TIME_ZONE. Only
        // the day of year is compared. Example: today 150 with days starting on 148, 150 and 151
        // selects index 1.
        Calendar today = TimeUtils.getServerCalendar();
        int todayOfYear = today.get(Calendar.DAY_OF_YEAR);
        int selectedDay = 0;
        for (int i = 0; i < dayAdapter.days.size(); i++) {
            ScheduleDay day = dayAdapter.days.get(i);
            Calendar dayStart = Calendar.getInstance(DayAdapter.TIME_ZONE);
            // beginTime is in seconds; Calendar needs milliseconds.
            dayStart.setTimeInMillis(day.beginTime * 1000L);
            if (todayOfYear <= dayStart.get(Calendar.DAY_OF_YEAR)) {
                selectedDay = i;
                break;
            }
        }
        setSelectedDay(selectedDay, true);
    }

    public final boolean isSpinnerReady() {
        return daySpinner != null;
    }

    /**
     * The grid button is always hidden for instances made here.
     */
    public static WhenFragment newInstance(final long lineupFilterId) {
        final WhenFragment f = new WhenFragment();

        final Bundle bundle = new Bundle();
        bundle.putLong("lineup_filter_id", lineupFilterId);
        bundle.putBoolean("hide_grid_btn", true);
        f.setArguments(bundle);

        return f;
    }

    /**
     * Filters the events by a case-insensitive substring match on the name in the background and
     * builds a new EventListBuilder from the matches; onPostExecute hands it to the listener on
     * the UI thread. An empty query matches every event.
     */
    public static final class SearchEventsTask extends AsyncTask<Void, Void, EventListBuilder> {

        public interface ResultListener {
           void onFiltered(EventListBuilder result);
        }

        private ResultListener resultListener;
        private String query;
        private List<Event> events;

        public SearchEventsTask(ResultListener resultListener, String query, List<Event> events) {
            this.resultListener = resultListener;
            this.query = query;
            this.events = events;
        }

        @Override
        protected EventListBuilder doInBackground(Void... arg0) {
            List<Event> filteredEvents = new ArrayList<Event>();
            for (Event event : events) {
                if (event.getName().toLowerCase().contains(query.toLowerCase())) {
                    filteredEvents.add(event);
                }
            }

            return EventListBuilder.createFromEvents(filteredEvents, DatabaseProvider.getAppDatabase());
        }

        @Override
        protected void onPostExecute(EventListBuilder builder) {
            if (resultListener != null) {
                resultListener.onFiltered(builder);
            }
        }
    }
}
