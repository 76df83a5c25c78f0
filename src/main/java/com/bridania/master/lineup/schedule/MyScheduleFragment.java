/*
 * Acts as a model source: onResume registers it with the model manager under a key built from the
 * filter id. loadModel gathers the scheduled event ids from the user database, keeps those of the
 * filter type, builds the event list from the app database and adds the friends' schedules.
 * onModelLoaded then hides the progress bar, shows or hides the empty note and sets a composite
 * adapter of events with day sections. The views it touches are found in onViewCreated, which runs
 * before onResume.
 */
package com.bridania.master.lineup.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.lineup.event.EventSectionAdapter;
import com.bridania.master.lineup.schedule.v2.MyScheduleEventAdapter;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.sharing.Schedule;
import com.bridania.master.sharing.SharingManager;
import com.bridania.master.util.BundleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's schedule: the events they have put on it, by day and start time, limited to the event
 * type of the "lineup_filter_id" argument (-3 for all), each with the friends who share it. A tap
 * opens the artist; with nothing scheduled, a tap on the empty note asks the host to show the
 * lineup.
 */
public class MyScheduleFragment extends BaseListFragment implements ModelItem.ModelSourceListener {

    /**
     * Event type id taken from the arguments; -3 keeps every scheduled event.
     */
    private long filterId;
    private View emptyLayout;
    private View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is set before onResume builds the registration key from it; -3 is
        // used when the argument is missing.
        filterId = BundleUtil.getValue("lineup_filter_id", -3L, getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.lineup_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(AppResources.IdRes.empty_layout);
        progressBar = view.findViewById(AppResources.IdRes.lineup_bar);
        progressBar.setVisibility(View.VISIBLE);
        // The empty note doubles as a shortcut to the lineup; a host that does not implement
        // LineupClickListener ignores the tap.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof LineupClickListener) {
                    ((LineupClickListener) getActivity()).onClickLineup();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The schedule may have changed on another screen, so it is read again on every resume.
        ModelManager.getInstance().register("MySchedule" + filterId, this);
    }

    @Override
    public ModelItem loadModel() {
        Database appDatabase = DatabaseProvider.getAppDatabase();
        List<Long> eventIds = new ArrayList<Long>();
        // Which events are scheduled comes from the user database, while event details come from
        // the app database.
        for (long eventId : EventQuery.getScheduledEventIds(DatabaseProvider.getUserDatabase())) {
            // With -3 no event lookup is needed, so every id is kept as it is.
            if (filterId == -3) {
                eventIds.add(eventId);
                continue;
            }
            Event event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, eventId, true);
            // Ids with no event model are dropped; with filter 4, only scheduled events whose type
            // id is 4 remain.
            if (event != null && event.getEventTypeId() == filterId) {
                eventIds.add(eventId);
            }
        }
        ScheduleData data = new ScheduleData();
        data.events = EventListBuilder.create(eventIds, appDatabase, true);
        data.friendSchedules = SharingManager.loadFriendSchedules();
        return data;
    }

    @Override
    public ModelItem refreshModel(ModelItem item) {
        // Ignores the item it is given and always reads again.
        return loadModel();
    }

    @Override
    public void onModelLoaded(ModelItem item) {
        // Results can arrive after the fragment has lost its activity or view; they are then
        // dropped rather than written to views that are gone.
        if (getActivity() == null || getView() == null) {
            return;
        }
        ScheduleData data = (ScheduleData) item;
        progressBar.setVisibility(View.GONE);
        // The note shows only when no event passed the filter; the adapter is still set, so the
        // list empties as well.
        emptyLayout.setVisibility(data.events.events.isEmpty() ? View.VISIBLE : View.GONE);
        List<EventSectionAdapter> days = new ArrayList<EventSectionAdapter>();
        // A single EventSectionAdapter supplies the day section headers for the composite adapter.
        days.add(new EventSectionAdapter(getActivity()));
        setListAdapter(new CompositeAdapter<Event>(
                new MyScheduleEventAdapter(getActivity(), data.events, data.friendSchedules), days));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The row id is the event id; it is mapped to its artist so the artist screen opens on
        // that event.
        long artistId = EventQuery.getArtistIdForEvent(DatabaseProvider.getAppDatabase(), id);
        startActivity(ArtistDetailActivity.createIntent(getActivity(), artistId, id));
    }

    /** The scheduled events and the friends' shared schedules. */
    static final class ScheduleData implements ModelItem {
        EventListBuilder events;
        List<Schedule> friendSchedules;
    }
}
