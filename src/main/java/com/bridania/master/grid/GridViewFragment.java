/*
 * Builds a scrollable grid for one festival day, with stage names down the left, times across the
 * top and event cells in between. newInstance stores the mode, the day and an optional line-up
 * filter in the arguments, and onCreate reads them back. onCreateView picks events by mode:
 * personal schedule entries, the full or filtered line-up, or now-and-next. It then sorts the
 * non-personal lists by stage order and start time and hands them to EventGridAdapter for layout.
 * A shared listener links the scroll views so the header columns follow the grid, and personal
 * mode with no entries gets a placeholder view instead. Taps on cells look up the event by the id
 * stored in the view tag and report it to the host.
 */
package com.bridania.master.grid;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.userdata.ScheduleEntry;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.discover.nowandnext.NowAndNextHolder;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.util.BundleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GridViewFragment extends BaseFragment
{
    private static final String TAG = GridViewFragment.class.getSimpleName();

    public static GridViewFragment newInstance(int gridMode, ScheduleDay day) {
        GridViewFragment fragment = new GridViewFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_GRID_MODE, gridMode);
        args.putParcelable(EXTRA_DAY_OF_WEEK, day);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Used when the hosting screen has an event type filter; the id travels as lineup_filter_id.
     */
    public static GridViewFragment newInstance(int gridMode, ScheduleDay day, long lineupFilterId) {

        GridViewFragment fragment = newInstance(gridMode, day);

        // getArguments returns the bundle set by the other newInstance, so this adds the filter to
        // the same arguments.
        fragment.getArguments().putLong("lineup_filter_id", lineupFilterId);

        return fragment;
    }

    /**
     * Date of the events we will be loading into the grid.
     */
    protected ScheduleDay day;
    protected int gridMode;
    protected long lineupFilterId;
    protected EventClickListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken from the host when attached; onClick reports every tapped event through it.
        listener = getCallback(EventClickListener.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The -1 default is handled by onCreateView like line-up mode.
        gridMode =
                BundleUtil.getOrDefault(GridViewFragment.EXTRA_GRID_MODE, Integer.valueOf(-1),
                        getArguments()).intValue();
        // The day must be present, because onCreateView reads its beginTime and endTime without a
        // null check.
        day = (ScheduleDay) BundleUtil.find(EXTRA_DAY_OF_WEEK, getArguments());
        // A value of -3 means no filter, the same sentinel that GridViewActivity uses.
        lineupFilterId = BundleUtil.getOrDefault("lineup_filter_id", Long.valueOf(-3),
                getArguments()).longValue();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        Database eventDatabase = DatabaseProvider.getAppDatabase();

        boolean isPersonalLineUp = gridMode == GridViewFragment.PERSONAL_LINE_UP;
        boolean isLineUpEventView = gridMode == GridViewFragment.LINE_UP_MODE;
        // Counts the user's schedule entries in the day's time range for every mode, although only
        // personal mode acts on the result.
        boolean isScheduleDay = ScheduleEntry.getEvents(DatabaseProvider.getUserDatabase(), eventDatabase, day.beginTime, day.endTime).size() > 0;
        // For example, personal mode with zero entries that day inflates the lineup_nothing_here
        // placeholder instead of the grid.
        boolean showNotLinedUpView = !isScheduleDay && isPersonalLineUp;

        if (!showNotLinedUpView) {
            final View gridViewActivity = inflater.inflate(
                    AppResources.LayoutRes.grid_view_activity, container, false);
            // The day is stored as the view tag and read back just below to get the time range.
            gridViewActivity.setTag(day);

            Database userDatabase = DatabaseProvider.getUserDatabase();
            ScheduleDay tag = (ScheduleDay) gridViewActivity.getTag();
            long beginTime = tag.beginTime;
            long endTime = tag.endTime;
            List<Event> events = new ArrayList<>();

            // Any mode other than 10, 20, 30 or -1 leaves the list empty, which yields the bare
            // grid layout.
            if (isPersonalLineUp) {
                events = ScheduleEntry.getEvents(userDatabase, eventDatabase,
                        beginTime, endTime);
            } else if (isLineUpEventView || gridMode == -1) {
                if (lineupFilterId != -3) {
                    events = EventQuery.getFilteredEvents(eventDatabase, beginTime, endTime, lineupFilterId);
                } else {
                    events = EventQuery.getEvents(eventDatabase, beginTime, endTime);
                }
            } else if (gridMode == NOW_AND_NEXT) {
                // In now-and-next mode the events come from a new NowAndNextHolder rather than
                // from the day's time range.
                events = new NowAndNextHolder().events;
            }

            EventListBuilder eventListBuilder = EventListBuilder.createFromEvents(events, eventDatabase);
            // sort the eventList for position
            if (events.size() > 0)
            {
                // Personal line-up events are not re-sorted and keep the order that ScheduleEntry
                // returned.
                if (isLineUpEventView || gridMode == -1 || gridMode == NOW_AND_NEXT) {
                    // Order the events for the day by stage, then by time
                    Collections.sort(eventListBuilder.events, new Comparator() {
                        @Override
                        public final int compare(Object a, Object b) {
                            Event lhs = (Event) a;
                            Event rhs = (Event) b;
                            return compareEvents(lhs, rhs);
                        }

                    });
                }

                // This fragment is passed in, and its onClick handles taps on cells whose tag
                // holds an event id.
                EventGridAdapter eventGridAdapter = new EventGridAdapter(getActivity(),
                        eventListBuilder, beginTime, endTime, gridMode, this);
                RelativeLayout stageNameLayout = (RelativeLayout) gridViewActivity.findViewById(
                        AppResources.IdRes.sideLayout);
                eventGridAdapter.layoutStageNames(stageNameLayout);

                RelativeLayout eventGridLayout = (RelativeLayout) gridViewActivity.findViewById(
                        AppResources.IdRes.relativeLayoutGrid);
                RelativeLayout timeLayout = (RelativeLayout) gridViewActivity
                        .findViewById(AppResources.IdRes.relativeLayoutTime);

                eventGridAdapter.layoutEvents(eventGridLayout);

                // Update Time Label
                List<TextView> overrideTimeLabels = new ArrayList<TextView>();
                // Each child of the time layout is expected to be a RelativeLayout whose second
                // child, at index 1, is the time TextView.
                for (int i = 0; i < timeLayout.getChildCount(); i++) {
                    RelativeLayout eventGridRelativeLayout = (RelativeLayout) timeLayout
                            .getChildAt(i);
                    TextView timeLabel = (TextView) eventGridRelativeLayout.getChildAt(1);
                    overrideTimeLabels.add(timeLabel);
                }
                eventGridAdapter.updateTimeLabels(overrideTimeLabels);

                eventGridAdapter.drawDividers(eventGridLayout);

                // scrollViews
                final VertExtScrollView vertRightSv = (VertExtScrollView) gridViewActivity.findViewById(
                        AppResources.IdRes.vertRightSv);
                final HorizExtScrollView horizRightSv = (HorizExtScrollView) gridViewActivity.findViewById(
                        AppResources.IdRes.horizRightSv);
                final VertExtScrollView vertFixedSv = (VertExtScrollView) gridViewActivity
                        .findViewById(AppResources.IdRes.leftScrollView);
                final HorizontalScrollView horizFixedSv = (HorizontalScrollView) gridViewActivity
                        .findViewById(AppResources.IdRes.topScrollView);

                // Vertical scrolling of the grid and of the left stage column is mirrored onto
                // each other. A horizontal scroll of the grid is copied to the top time header.
                ScrollViewListener scrollViewListener = new ScrollViewListener() {

                    @Override
                    public void onScrollChanged(HorizExtScrollView scrollView, int x, int y) {
                        if (scrollView == horizRightSv) {
                            horizFixedSv.scrollTo(x, y);
                        } else if (scrollView == horizFixedSv) {
                            horizRightSv.scrollTo(x, y);
                        }
                    }

                    @Override
                    public void onScrollChanged(VertExtScrollView scrollView, int x, int y) {
                        if (scrollView == vertRightSv) {
                            vertFixedSv.scrollTo(x, y);
                        } else if (scrollView == vertFixedSv) {
                            vertRightSv.scrollTo(x, y);
                        }

                    }
                };
                /*
                Custom listener keeping the fixed scroll views in sync with the grid.
                 */
                vertRightSv.setScrollViewListener(scrollViewListener);
                horizRightSv.setScrollViewListener(scrollViewListener);
                // The top header is never registered as a source, so it only ever follows the
                // grid.
                vertFixedSv.setScrollViewListener(scrollViewListener);

                // disabling touch on top scroll view
                horizFixedSv.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch, so the top header cannot be
                        // scrolled on its own.
                        return true;
                    }
                });


                // debug log
                new StringBuilder()
                        .append(tag.name)
                        .append(" stage layout child count: ")
                        .append(
                                stageNameLayout.getChildCount());

                v = gridViewActivity;

            } else {
                // With no events the layout is returned as inflated, with no stage names, cells or
                // time labels filled in.
                v = gridViewActivity;
            }
        } else {
            v = inflater.inflate(AppResources.LayoutRes.lineup_nothing_here, container, false);
            v.setTag(day);
        }

        return v;
    }

    /**
     * Orders events by the difference in their stages' order values, then by start time. For
     * example, stage orders 2 and 5 give -3, so the first stage sorts first. If either stage
     * lookup throws, the exception is printed and the comparison falls back to start times.
     */
    private static int compareEvents(Event a, Event b) {
        Stage a_stage;
        Stage b_stage;
        int order;

        try {
            // First sort by stage
            a_stage = (Stage) ModelManager.getInstance().getModel(
                    Model.ModelType.STAGE, a.getStageId(), true);
            b_stage = (Stage) ModelManager.getInstance().getModel(
                    Model.ModelType.STAGE, b.getStageId(), true);
            // The long difference is cast to int, and a result of zero falls through to the time
            // comparison.
            order = (int) (a_stage.order - b_stage.order);

            if (order != 0) {
                return order;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same stage order, so sort by time
        return (int) (a.getStartTime() - b.getStartTime());
    }

    public static final String EXTRA_GRID_MODE = "grid_mode";

    public static final String EXTRA_DAY_OF_WEEK = "day";

    /**
     * Grid modes: 20 is the full line-up, 10 the personal schedule and 30 now-and-next, while -1
     * marks a missing mode.
     */
    public static final int LINE_UP_MODE = 20;

    public static final int PERSONAL_LINE_UP = 10;

    public static final int NOW_AND_NEXT = 30;

    @Override
    public void onClick(View v) {

        // The tag must hold a boxed long event id, as set on each event cell.
        final long eventId = (long) v.getTag();

        try {

            final Event event = (Event) ModelManager.getInstance().getModel(
                    Model.ModelType.EVENT, eventId, true);

            long artistId = event.getArtistId();
            listener.onEventClick(eventId, artistId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean usesCustomToolbar() {
        return false;
    }

    /**
     * Implemented by GridViewActivity, which opens the artist detail screen for the tapped event.
     */
    public interface EventClickListener {
        void onEventClick(long eventId, long artistId);
    }
}
