/*
 * Shows one stage's profile: a header with name, address and image, an About section with the
 * description, and a schedule of the stage's events that an options-menu spinner filters by day.
 * newInstance keeps the stage and puts the lineup filter in the arguments; onAttach looks up the
 * stage address and reads the filter back. onViewCreated shows a progress dialog, fills the header
 * and About section, and registers with ModelManager under a key built from the stage id and
 * filter. loadModel builds the event list, and onModelLoaded builds tabs, wires the read-more web
 * views and calls populateEvents, which fills scheduleContainer and dismisses the dialog. The
 * scroll position of the schedule is kept in app preferences under TAG, and taps go to the host
 * through StageCallbacks.
 */
package com.bridania.master.lineup.stage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.lineup.event.EventItemSource;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.lineup.event.EventRowAdapter;
import com.bridania.master.lineup.event.EventSectionAdapter;
import com.bridania.master.lineup.whenwhere.DayAdapter;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Stage;
import com.bridania.master.model.StageAddress;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.profile.ProfileFragment;
import com.bridania.master.profile.ProfileWebView;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.ImageLoader;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.SpinnerStyler;
import com.bridania.master.modelcore.ModelManager;

import java.util.ArrayList;
import java.util.List;

public class StageFragment extends ProfileFragment implements ModelItem.ModelSourceListener {
    protected Stage stage;
    static final String TAG = StageFragment.class.getSimpleName();
    /**
     * Static, so one flag is shared by every StageFragment; onResume sets it and onPause clears
     * it.
     */
    protected static boolean isResumed = false;

    public static StageFragment newInstance(Stage stage, long lineupFilterId) {
        StageFragment fragment = new StageFragment();
        // Only the lineup filter goes into the arguments bundle; the stage lives in a field, which
        // is why most methods check stage for null.
        fragment.stage = stage;

        Bundle bundle = new Bundle();
        bundle.putLong("lineup_filter_id", lineupFilterId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Null until onModelLoaded runs; the day spinner's listener checks for this before filtering.
     */
    protected EventItemSource eventAdapter;

    protected StageCallbacks callbacks;

    protected StageAddress stageInfo;

    protected List<ScheduleDay> scheduleDays;

    protected long lineupFilterId;

    protected ProgressDialog progressDialog;

    /**
     * True when the toggle last set the description to the collapsed state; onClick flips it on
     * each tap of the read container.
     */
    protected boolean descriptionCollapsed;
    /**
     * Stays true while the stage has no description; in that case taps on the read container are
     * ignored and the empty container is shown.
     */
    protected boolean readMoreEnabled = true;
    /**
     * Values reported by the short and full web views, or -1 until each view has reported;
     * onResume resets both to -1.
     */
    protected int shortViewOffset;
    protected int fullViewOffset;
    /**
     * Set once both offsets are known, so the comparison in the scroll listener runs only once per
     * resume.
     */
    protected boolean offsetsCompared;
    public boolean bioExpandedEnabled;
    protected ProfileWebView shortWebView, fullWebView;
    protected TextView readMoreButton;
    protected View readContainer;
    protected String readMoreText, readLessText;
    protected HeightAnimation expandAnimation, collapseAnimation;
    /**
     * The expand and collapse animations are built lazily on the first tap and reused afterwards.
     */
    protected boolean animationsReady = false;
    protected int measuredHeight;

    @Override
    public final String getAnalyticsLabel() {
        return "Stage";
    }

    protected TextView headerDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Implemented by the host activity, which StageActivity does, to handle map, artist and ticket
     * requests.
     */
    public interface StageCallbacks {
        void onMapRequested(String title, String subtitle, Stage.Location location);
        void onArtistSelected(long artistId, long eventId);
        void onClickTickets(String url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attach callbacks
        this.callbacks = getCallbacks(StageCallbacks.class);
        // Load stage and address data details.
        if ( stage != null ) {
            // The address is looked up at attach time so the header in onViewCreated and the map
            // check in onCreateOptionsMenu can use it.
            stageInfo = EventQuery.getStageAddress(DatabaseProvider.getAppDatabase(), stage.getId());
        } else {
            stageInfo = null;
        }
        // Parse lineup filter; -3 means no lineup filter.
        lineupFilterId = BundleUtil.getValueOrDefault(
                "lineup_filter_id",
                Long.valueOf(-3L),
                getArguments()).longValue();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog cannot be cancelled by the user; it stays up until populateEvents or
        // onDestroy dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.stage_loading_events));
        progressDialog.show();

        // When the view is rebuilt from saved state, the dialog is dismissed at once.
        if (savedInstanceState != null) {
            progressDialog.dismiss();
        }

        headerDetails = (TextView) view.findViewById(R.id.prof_hdr_details);
        updateInfoHeight();

        // Populate header info.
        String streetAddress = "";
        // Without an address row both parts stay empty strings, so the header gets blanks rather
        // than nulls.
        String cityStateZip = "";
        if (this.stageInfo != null) {
            streetAddress = this.stageInfo.getStreetAddress();
            cityStateZip = this.stageInfo.getCityStateZip();
        }
        if(this.stage != null) {
            showHeader(this.stage.name, streetAddress, cityStateZip);
            ImageLoader.load(getActivity(), this.stage.bigImageUrl, headerImage, R.drawable.profile_default_header_bg);
        }

        LinearLayout aboutLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.profile_detail_about, null);
        ProfileFragment.AboutViews views = new ProfileFragment.AboutViews(aboutLayout);
        String bio = null;
        if ( this.stage != null )
            bio = this.stage.description;
        // A description that is null, empty or a single space counts as missing, and both web
        // views show the no-description text.
        if (bio == null || bio.equals("") || bio.equals(" ")) {
            views.webViewSecondary.loadData(getString(R.string.profile_no_description), "text/html", null);
            views.webViewPrimary.loadData(getString(R.string.profile_no_description), "text/html", null);
        } else {
            // White font tags in the description are rewritten to black before formatting.
            String encoded = NetworkUtils.formatHtml(bio.replace("<font color=\"white\">", "<font color=\"black\">"));
            StringBuilder description = new StringBuilder();
            // The same document goes into both web views, which the scroll listener later compares
            // to decide whether the read-more toggle is needed.
            description.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append(encoded).append("</div>");
            views.webViewSecondary.loadDataWithBaseURL(null, description.toString(), "text/html", "UTF-8", null);
            views.webViewPrimary.loadDataWithBaseURL(null, description.toString(), "text/html", "UTF-8", null);
            // With a real description, taps on the read container start working in onClick.
            this.readMoreEnabled = false;
        }
        // Only the description is shown for a stage; every other About row is hidden.
        views.websiteContainer.setVisibility(View.GONE);
        views.genreRow.setVisibility(View.GONE);
        views.hometownRow.setVisibility(View.GONE);
        views.socialRow.setVisibility(View.GONE);
        views.mediaRow.setVisibility(View.GONE);
        views.ticketsRow.setVisibility(View.GONE);

        // The empty container is shown only when there was no description.
        if (readMoreEnabled)
            views.emptyContainer.setVisibility(View.VISIBLE);

        // The read container's clicks come back to this fragment's onClick.
        setClickListeners(this, aboutLayout,
                new int[]{R.id.artist_detail_about_read_container});

        addAboutView(aboutLayout);

        aboutLayout.invalidate();

        if(this.stage != null) {
            // Analytics
            Analytics.trackScreen(getActivity(), getString(R.string.analytics_screen_stage_detail), this.stage.name);
            // Request keys are "Stage"+id, or "Stage"+id+"_"+filter. For example, stage 12 gives
            // "Stage12", and with filter 5 it gives "Stage12_5".
            if(lineupFilterId == -3L) {
                // The key includes the filter, so the same stage under different filters registers
                // under different keys.
                ModelManager.getInstance().register("Stage" + this.stage.getId(), this);
            } else {
                ModelManager.getInstance().register("Stage" + this.stage.getId() + "_" + lineupFilterId, this);
            }
        }
    }

    /**
     * The scroll position is saved under TAG, a single key shared by all stage screens. onDestroy
     * resets it to 0 so a new screen starts at the top.
     */
    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
        // populateEvents scrolls back to this saved value after it rebuilds the schedule.
        int scrollY = scheduleContainer.getScrollY();
        ActiveAppSettings.getAppPreferences().saveScrollPosition(scrollY, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Resetting the offsets and the compared flag lets the web views' measurements be compared
        // again after the fragment returns.
        shortViewOffset = -1;
        fullViewOffset = -1;
        offsetsCompared = false;

        // The header details text is set to white on every resume.
        if (headerDetails != null) {
            headerDetails.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here too, so it does not stay on screen after the fragment is
        // destroyed before events load.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ActiveAppSettings.getAppPreferences().saveScrollPosition(0, TAG);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A null stage or a failed location lookup lands in the catch, which skips only the map
        // item; the spinner below is still added.
        try {
            // Show map in options menu if we have lat/long for this stage
            // and we are a map configured app.
            if (stage.resolveLocation(stageInfo).hasCoordinates()) {
                List<MapConfiguration> mapConfigs = MapConfiguration.registry.getAll();
                for(MapConfiguration mapConfig : mapConfigs) {
                    if (MapConfiguration.MapType.fromValue(mapConfig.type) == MapConfiguration.MapType.ProFest) {
                        inflater.inflate(R.menu.poi_detail_menu, menu);
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "NPE at setupMapOptions", e);
        }

        // The day spinner is always added, even when the stage or its days are missing.
        inflater.inflate(R.menu.spinner_menu, menu);

        // Days are read fresh each time the menu is built; with no stage the adapter gets null.
        if (stage != null) {
            scheduleDays = ScheduleDay.getDaysByStage(stage.getId());
        } else {
            scheduleDays = null;
        }
        final DayAdapter adapter = new DayAdapter(getActivity(), scheduleDays);

        // A single day hides the all-days entry; zero days, null or several days keep it, so
        // position 0 means all days only when hasAllItem is true.
        if ( adapter.days != null && adapter.days.size() == 1 ) {
            adapter.hasAllItem = false;
        } else {
            adapter.hasAllItem = true;
        }

        final Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.menu_spinner));
        SpinnerStyler.style(spinner, getResources());
        spinner.setAdapter(adapter);

        // The selection listener is attached in a posted Runnable, so it is set after menu
        // creation finishes rather than during it.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        adapter.selectedPosition = position;

                        // The all-days entry clears the day bounds by passing null for both; any
                        // other position filters from that day to the same day.
                        if (adapter.hasAllItem && position == 0 && stage != null && eventAdapter != null) {
                            eventAdapter.setFilter(stage.getId(), null, null);
                            populateEvents();
                        }
                        else {
                            ScheduleDay day = ((ScheduleDay) parent.getItemAtPosition(position));

                            if (eventAdapter != null && stage != null) {
                                eventAdapter.setFilter(stage.getId(), day, day);
                                // Each selection rebuilds the schedule rows from the newly
                                // filtered adapter.
                                populateEvents();
                            }
                            else {
                                Log.e(TAG, "Stage or mAdapter is null!");
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        });
    }

    /*
     * OPTIONS MENU
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The map item exists only when onCreateOptionsMenu inflated the map menu for a ProFest
        // app with stage coordinates.
        if (item.getItemId() == R.id.menu_map) {
            onClickMap();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public final boolean supportsLike() { return false; }

    @Override
    public void onClick(View v) {
        // Taps on the read container toggle the description; any other view goes to the parent's
        // handler.
        if (v.getId() == R.id.artist_detail_about_read_container) {
            if (readMoreEnabled)
                return;
            // In expanded mode the short web view's height is animated; otherwise the short and
            // full web views are swapped by visibility.
            if (bioExpandedEnabled) {
                if(!animationsReady) {
                    // Measuring with UNSPECIFIED specs gives the short view's height with no
                    // limit; that height and 300 feed the two animations, both running 500 ms.
                    shortWebView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    measuredHeight = shortWebView.getMeasuredHeight();
                    expandAnimation = new HeightAnimation(shortWebView,
                            measuredHeight, true);
                    collapseAnimation = new HeightAnimation(shortWebView,
                            300, false);

                    expandAnimation.setDuration(500);
                    collapseAnimation.setDuration(500);

                    expandAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    collapseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animationsReady = true;
                }
                // From the collapsed state the expand animation runs and the button offers "read
                // less"; from the expanded state the reverse happens.
                if (descriptionCollapsed) {
                    shortWebView.startAnimation(expandAnimation);
                    readMoreButton.setText(readLessText);
                    new StringBuilder("is set: ").append(animationsReady);
                    descriptionCollapsed = false;
                } else {
                    shortWebView.startAnimation(collapseAnimation);
                    readMoreButton.setText(readMoreText);
                    new StringBuilder("is set: ").append(animationsReady);
                    descriptionCollapsed = true;
                }
            } else {
                // When collapsed, the tap shows the short view and hides the full view; when not
                // collapsed, it does the opposite.
                if (descriptionCollapsed) {
                    shortWebView.setVisibility(View.VISIBLE);
                    fullWebView.setVisibility(View.GONE);
                    readMoreButton.setText(readLessText);
                    descriptionCollapsed = false;
                } else {
                    fullWebView.setVisibility(View.VISIBLE);
                    shortWebView.setVisibility(View.GONE);
                    readMoreButton.setText(readMoreText);
                    descriptionCollapsed = true;
                }
            }
        } else {
            // Handle any programmatic onClick events.
            super.onClick(v);
        }
    }

    @Override
    public void onClickMap() {
        // The address is "street, city-state-zip", so "1 Main St" and "Town, ST 12345" give "1
        // Main St, Town, ST 12345"; without an address row it stays empty and StageActivity falls
        // back to coordinates and title.
        String address = "";
        if (this.stageInfo != null) {
            address = this.stageInfo.getStreetAddress() + ", " + this.stageInfo.getCityStateZip();
        }
        if ( this.stage != null )
            callbacks.onMapRequested(this.stage.name, address, this.stage.resolveLocation(this.stageInfo));
    }

    @Override
    public final ModelItem loadModel() {
        // With no filter every event of the stage is listed, and otherwise only those matching the
        // filter; with no stage, null is passed to the builder.
        com.bridania.master.database.Database db = DatabaseProvider.getAppDatabase();

        // -3 means no lineup filter
        return EventListBuilder.create(this.stage != null
                ? (lineupFilterId == -3L
                        ? EventQuery.getEventIdsForStage(db, stage.getId())
                        : EventQuery.getEventsForStageWithFilter(db, stage.getId(), lineupFilterId))
                : null, db, true);
    }

    @Override
    public final ModelItem refreshModel(ModelItem dataObject) {
        // An existing model is returned unchanged; only a null one is rebuilt through loadModel.
        if ( dataObject == null )
            dataObject = loadModel();
        return dataObject;
    }

    @Override
    public final void onModelLoaded(ModelItem dataObject) {
        // The result is dropped if the fragment is no longer attached to an activity.
        if(getActivity() == null) {
            return;
        }
        // The cast relies on loadModel returning an EventListBuilder.
        EventListBuilder eventList = (EventListBuilder) dataObject;

        // The spinner listener and populateEvents both read this adapter, so it has to exist
        // before the schedule is drawn.
        eventAdapter = new EventItemSource(eventList);
        eventAdapter.notifyDataSetChanged();

        if(stage != null) {
            // The schedule tab is always present; About is added only for a non-empty description
            // and Share only when the app setting enables it.
            List<SortItem> tabEntries = new ArrayList<SortItem>();
            tabEntries.add(new SortItem(scheduleTag, sortOrderFor(AppSettings.ProfileSection.SCHEDULE)));

            if (stage.description != null && !stage.description.equalsIgnoreCase("")) {
                String aboutTag = getResources().getString(R.string.stage_about);
                tabEntries.add(new SortItem(aboutTag, sortOrderFor(AppSettings.ProfileSection.ABOUT)));
            }

            if (ActiveAppSettings.getAppPreferences().getBoolean(R.bool.AP_PROFILE_SHARE_ENABLED)){
                tabEntries.add(new SortItem(shareTag, sortOrderFor(AppSettings.ProfileSection.SHARE)));
            }
            // Titles are collected after sorting, so the tabs appear in the order sortItems leaves
            // the entries in.
            sortItems(tabEntries);

            ArrayList<String> tabTitles = new ArrayList<String>();
            for (SortItem entry : tabEntries) {
                tabTitles.add(entry.label);
            }

            setTabs(tabTitles);
        }

        showTab(getString(R.string.stage_detail_opening_tab));
        readMoreText = getString(R.string.artist_read_more);
        readLessText = getString(R.string.artist_read_less);
        // This global setting chooses between the animated toggle and the visibility-swap toggle
        // used in onClick.
        bioExpandedEnabled = ActiveAppSettings.getGlobalPreferences().getBoolean(R.bool.GP_PROFILE_BIO_EXPANDED_ENABLED);
        shortWebView = (ProfileWebView) getView().findViewById(R.id.artist_detail_about_webview_s);
        fullWebView = (ProfileWebView) getView().findViewById(R.id.artist_detail_about_webview_u);
        readMoreButton = (TextView) getView().findViewById(R.id.artist_detail_about_read_more);
        readContainer = getView().findViewById(R.id.artist_detail_about_read_container);

        // Each web view reports once while its offset is -1; later reports are ignored. When both
        // are known, a short value not above the full one, such as 40 and 40, means the text fits,
        // so the short view stays and the read-more button and container tap are turned off; a
        // larger short value, such as 80 and 40, keeps the toggle.
        ProfileWebView.ScrollListener scrollListener = new ProfileWebView.ScrollListener() {
            @Override
            public final void onPositionMeasured(View view, int lineHeight) {
                if(view == shortWebView && shortViewOffset == -1) {
                    shortViewOffset = lineHeight;
                }
                if(view == fullWebView && fullViewOffset == -1) {
                    fullViewOffset = lineHeight;
                }
                if(shortViewOffset != -1 && fullViewOffset != -1 && !offsetsCompared) {
                    offsetsCompared = true;
                    if (shortViewOffset <= fullViewOffset) {
                        shortWebView.setVisibility(View.VISIBLE);
                        fullWebView.setVisibility(View.GONE);
                        readMoreButton.setVisibility(View.GONE);
                        readContainer.setClickable(false);
                    } else {
                        // When the toggle is kept, the starting view depends on the mode: expanded
                        // mode keeps the short view shown and uncollapsed, and the other mode
                        // starts collapsed showing the full view.
                        if(bioExpandedEnabled) {
                            descriptionCollapsed = false;
                            shortWebView.setVisibility(View.VISIBLE);
                            fullWebView.setVisibility(View.GONE);
                        } else {
                            shortWebView.setVisibility(View.GONE);
                            fullWebView.setVisibility(View.VISIBLE);
                            descriptionCollapsed = true;
                        }
                    }
                }
            }
        };

        shortWebView.setCallback(scrollListener);
        fullWebView.setCallback(scrollListener);
        // Until the web views report, expanded mode starts uncollapsed with "read less", while the
        // other mode shows both views, collapsed, with "read more".
        if(bioExpandedEnabled) {
            descriptionCollapsed = false;
            readMoreButton.setText(readLessText);
        } else {
            shortWebView.setVisibility(View.VISIBLE);
            fullWebView.setVisibility(View.VISIBLE);
            readMoreButton.setText(readMoreText);
            descriptionCollapsed = true;
        }

        // The first schedule is drawn as soon as the model arrives.
        populateEvents();
    }

    final void populateEvents() {
        // The container is cleared first because spinner changes call this again and would
        // otherwise add duplicate rows.
        scheduleContainer.removeAllViews();
        Context context = getActivity();

        EventRowAdapter eventRowAdapter = new EventRowAdapter(context);
        EventSectionAdapter eventSectionAdapter = new EventSectionAdapter(context);

        int length = eventAdapter.getData().events.size();
        Event last = null;
        for (int i = 0; i < length; i++) {
            Event current = eventAdapter.getEvent(i);

            // Each row's tag is the adapter's item id, which the click listener reads back as the
            // event id.
            View eventView = eventAdapter.getView(i, null, scheduleContainer);
            eventView.setTag(eventAdapter.getItemId(i));
            eventView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grab the eventId and jump to the appropriate Artist page.
                    long eventId = ((Long)v.getTag()).longValue();
                    final Database db = DatabaseProvider.getAppDatabase();
                    long artistId = EventQuery.getArtistIdForEvent(db, eventId);
                    callbacks.onArtistSelected(artistId, eventId);
                }
            });

            // When both the time slot and the section change, the time header is added before the
            // section header; when only the section changes, the section header is added alone.
            if (eventRowAdapter.isNewTimeSlot(last, current)) {
                View time = eventRowAdapter.createView(current, null);
                addScheduleView(time);

                if (EventSectionAdapter.isNewSection(last, current)) {
                    View section = eventSectionAdapter.createView(current, null);
                    addScheduleView(section);
                }
            }
            else if (EventSectionAdapter.isNewSection(last, current)) {
                View section = eventSectionAdapter.createView(current, null);
                addScheduleView(section);
            }

            addScheduleView(eventView);

            // Headers are decided by comparing each event with the one before it, so the first
            // event is compared with null.
            last = current;
        }

        // Refresh scroll position.
        int scrollPosition = ActiveAppSettings.getAppPreferences().getScrollPosition(TAG);
        scheduleContainer.scrollTo(0, scrollPosition);

        // Each rebuild dismisses the loading dialog that onViewCreated showed.
        progressDialog.dismiss();
    }

    // SOCIAL METHODS

    @Override
    public final String getShareUrl() {
        // Parameters are "key:value" pairs joined by "$,$", then URL-encoded; stage 12 titled
        // "Main" with app id 7 and no image gives
        // "AppId:7$,$type:stage$,$title:Main$,$StageId:12$,$Lat:<lat>$,$Lng:<lng>". The pairs
        // before StageId end with the separator, and those after it start with one.
        if (stage != null) {
            String appId = String.valueOf(ActiveAppSettings.getGlobalPreferences().getAppId());
            String title = stage.name;
            String stageId = String.valueOf(stage.getId());
            String latitude = String.valueOf(stage.latitude);
            String longitude = String.valueOf(stage.longitude);
            String image = stage.bigImageUrl;
            String params = "";
            if (appId != null && !"".equalsIgnoreCase(appId)) {
                params = "AppId:" + appId + "$,$";
            }
            // This condition compares two constants, so "type:stage" is added on every call.
            if (!"".equalsIgnoreCase("stage")) {
                params = params + "type:stage$,$";
            }
            if (title != null && !"".equalsIgnoreCase(title)) {
                params = params + "title:" + title + "$,$";
            }
            if (stageId != null && !"".equalsIgnoreCase(stageId)) {
                params = params + "StageId:" + stageId;
            }
            if (image != null && !"".equalsIgnoreCase(image)) {
                params = params + "$,$image:" + image;
            }
            if (latitude != null && !"".equalsIgnoreCase(latitude)) {
                params = params + "$,$Lat:" + latitude;
            }
            if (longitude != null && !"".equalsIgnoreCase(longitude)) {
                params = params + "$,$Lng:" + longitude;
            }
            return ProfileFragment.encodeForUrl(params);
        } else {
            return null;
        }
    }



    @Override
    public final String getSocialText(int type) {
        // Returns null when there is no stage; otherwise the message is built from the stage and
        // the share type.
        if (stage != null) {
            return buildShareMessage(stage, type);
        } else {
            return null;
        }
    }

    @Override
    public final boolean isShareTextEnabled() {
        return false;
    }

    @Override
    public final void shareFacebook() {
        super.shareFacebook();
        // Each share method runs the parent's share first and then logs an analytics event
        // labelled with the stage name, so stage must be set here.
        Analytics.trackEvent(getActivity(), getString(R.string.analytics_category_stage_sharing), getString(R.string.analytics_action_share_with_facebook), stage.name);
    }

    @Override
    public final void shareTwitter() {
        super.shareTwitter();
        Analytics.trackEvent(getActivity(), getString(R.string.analytics_category_stage_sharing), getString(R.string.analytics_action_share_with_twitter), stage.name);
    }

    @Override
    public final void shareEmail() {
        super.shareEmail();
        Analytics.trackEvent(getActivity(), getString(R.string.analytics_category_stage_sharing), getString(R.string.analytics_action_share_with_email), stage.name);
    }

    @Override
    public final void shareSms() {
        super.shareSms();
        Analytics.trackEvent(getActivity(), getString(R.string.analytics_category_stage_sharing), getString(R.string.analytics_action_share_with_sms), stage.name);
    }
}
