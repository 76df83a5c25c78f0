/*
 * Shows a festival schedule as a grid of events for one day at a time, with the day picked from a
 * spinner in the action bar. onCreate reads the event type filter and grid mode from the intent
 * extras and builds the list of days. In now-and-next mode that list is narrowed to the days
 * containing the current festival time. onCreateOptionsMenu either shows a placeholder when there
 * are no days or builds the spinner, and it shows a day only after the spinner has been laid out.
 * showDay keeps one GridViewFragment per day, hiding the old one and then showing or adding the
 * new one, and taps on events from those fragments open the artist detail screen.
 */
package com.bridania.master.grid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.bridania.master.AppResources;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.base.PagerActivity;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.general.NothingHereYetFragment;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.lineup.whenwhere.DayAdapter;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.ClassResolver;
import com.bridania.master.util.TimeUtils;
import com.bridania.master.view.SpinnerStyler;

import java.util.ArrayList;
import java.util.List;

public class GridViewActivity extends PagerActivity implements GridViewFragment.EventClickListener {

    private static final String TAG = GridViewActivity.class.getSimpleName();

    /**
     * Holds -3 when no filter extra was given, which selects every day with events.
     */
    protected long eventTypeId;
    /**
     * Holds -1 when the intent has no mode extra.
     */
    protected int gridMode;
    protected List<ScheduleDay> days;
    protected DayAdapter dayAdapter;
    protected Parcelable spinnerState;
    protected Spinner daySpinner;
    /**
     * The day fragment now visible; showDay hides it before showing another.
     */
    protected GridViewFragment currentFragment;

    /**
     * The target activity class is resolved at run time from a string resource through
     * ClassResolver instead of being referenced directly.
     */
    public static Intent createIntent(Context context, int gridMode) {
        Intent intent = new Intent(context, ClassResolver.resolve(
                context, context.getString(AppResources.StringIds.launch_grid_view_activity)));
        intent.putExtra(GridViewFragment.EXTRA_GRID_MODE, gridMode);
        return intent;
    }

    public static Intent createIntent(Context context, long eventTypeId) {
        Intent intent = createIntent(context, GridViewFragment.LINE_UP_MODE);
        // Only positive ids are stored, so for 0 or a negative id the extra is absent and onCreate
        // falls back to the -3 sentinel, meaning no filter.
        if (eventTypeId > 0 && (eventTypeId != -3)) {
            intent.putExtra("event_type_id", eventTypeId);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        setPagerEnabled(false);
        setTitle(AppResources.StringIds.grid_view);

        // The -3 default must match the sentinel in createIntent and the checks in onCreate and
        // showDay.
        eventTypeId = BundleUtil.getOrDefault("event_type_id", Long.valueOf(-3), getIntent().getExtras()).longValue();

        if (eventTypeId == -3) {
            days = ScheduleDay.getDaysWithEvents();
        } else {
            days = ScheduleDay.getDaysByEventType(eventTypeId);
        }

        gridMode = BundleUtil.getOrDefault(GridViewFragment.EXTRA_GRID_MODE, Integer.valueOf(-1), getIntent().getExtras())
                .intValue();
        // Now-and-next mode rebuilds days from every day with events and drops any event type
        // filter result chosen above.
        if (gridMode == GridViewFragment.NOW_AND_NEXT) {
            days = new ArrayList<>();
            for (ScheduleDay day : ScheduleDay.getDaysWithEvents()) {
                // Both bounds are strict, so a festival time exactly equal to a day's beginTime or
                // endTime leaves that day out.
                if (TimeUtils.getFestivalTime() > day.beginTime && TimeUtils.getFestivalTime() <
                        day.endTime) {
                    days.add(day);
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no days, no menu is inflated and the method still returns true. The placeholder is
        // looked up by tag first, so a later menu rebuild does not add a second one.
        if (days.size() == 0) {
            FragmentManager manager = getSupportFragmentManager();
            String tag = "nothing_here";
            Fragment existing = manager.findFragmentByTag(tag);
            if (existing == null) {
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment nothingHere = Fragment.instantiate(this, NothingHereYetFragment.class.getName());
                transaction.add(AppResources.IdRes.content_frame, nothingHere, tag);
                transaction.commit();
            }
        } else {
            // This is where we will inflate our menu
            getMenuInflater().inflate(AppResources.MenuRes.spinner_menu, menu);

            MenuItem spinnerMenuItem = menu.findItem(AppResources.IdRes.menu_spinner);
            daySpinner = (Spinner) MenuItemCompat.getActionView(spinnerMenuItem);
            SpinnerStyler.style(daySpinner, getResources());
            dayAdapter = new DayAdapter(this, days);
            daySpinner.setAdapter(dayAdapter);

            if (spinnerState != null) {
                daySpinner.onRestoreInstanceState(spinnerState);
            }

            // Deferred to the spinner's message queue, so the listener and the first selection are
            // set after the spinner is attached and styled.
            daySpinner.post(new Runnable() {
                @Override
                public void run() {
                    daySpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

                        @Override
                        public final void onItemSelected(AdapterView<?> parentView, View selectedItem, int position, long id) {
                            ScheduleDay scheduleDay = (ScheduleDay) parentView.getItemAtPosition(position);
                            showDay(scheduleDay);
                            // Keeps the adapter's selectedPosition in step with the spinner on
                            // each user choice.
                            dayAdapter.selectedPosition = position;
                            // save the selected position
                            ActiveAppSettings.getInstance().setSelectedDayPosition(position);
                        }

                        @Override
                        public final void onNothingSelected(AdapterView<?> paramAdapterView) {
                        }
                    });

                    // The saved position is shared across launches, modes and filters, so it may
                    // come from a longer day list; it is kept below days.size().
                    int daySelection = Math.min(ActiveAppSettings.getInstance().getSelectedDayPosition(), days.size() - 1);
                    // For example, a saved position of 5 with three days becomes 2. If that
                    // differs from the spinner's current item, setSelection fires onItemSelected,
                    // which shows the day and saves the position.
                    if (daySelection != daySpinner.getSelectedItemPosition()) {
                        daySpinner.setSelection(daySelection);

                    } else {
                        // When the position already matches, no selection change fires the
                        // listener, so the day is shown directly here.
                        showDay(days.get(daySelection));
                    }

                    dayAdapter.selectedPosition = daySelection;
                }
            });
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem menuItem) {

        boolean handled = false;

        // The up button only closes this screen, and every other item is passed to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            // Close this activity as the up button was pressed
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    public final void onEventClick(long eventId, long artistId) {
        // Called by the day fragments through GridViewFragment.EventClickListener.
        Intent intent = ArtistDetailActivity.createIntent(this, artistId, eventId);
        startActivity(intent);
    }

    /**
     * Replace the displayed fragment with a gridview of events for this day.
     * @param day schedule day to show
     */
    protected final void showDay(ScheduleDay day) {
        FragmentManager manager = getSupportFragmentManager();
        GridViewFragment fragment;
        // The tag comes from the day's hashCode, so reselecting an equal day finds and reuses its
        // existing fragment.
        String tag = Integer.toString(day.hashCode());

        FragmentTransaction transaction = manager.beginTransaction();
        fragment = (GridViewFragment) manager.findFragmentByTag(tag);

        // A new fragment gets the event type filter only when one was given, and otherwise it is
        // created unfiltered.
        if (fragment == null) {
            if (eventTypeId == -3) {
                    fragment = GridViewFragment.newInstance(gridMode, day);
            } else {
                fragment = GridViewFragment.newInstance(gridMode, day, eventTypeId);
            }
            transaction.add(AppResources.IdRes.content_frame, fragment, tag);
        } else if (fragment == currentFragment) {
            return;
        } else {
            transaction.show(fragment);
        }

        // Hiding the previous fragment keeps exactly one day's grid visible in content_frame.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = fragment;

        // The empty-state placeholder is removed once a real day is shown.
        Fragment nothingHereFragment = manager.findFragmentByTag("nothing_here");
        if (nothingHereFragment != null) {
            transaction.remove(nothingHereFragment);
        }

        // The commit may run from the posted spinner callback after state has been saved, and
        // commitAllowingStateLoss allows that at the cost of losing the change if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view each time the grid becomes active again, not just on creation.
        Analytics.trackScreen(this, getString(AppResources.StringIds.analytics_screen_grid_view));
    }
}
