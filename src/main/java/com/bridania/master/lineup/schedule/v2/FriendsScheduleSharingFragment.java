/*
 * Lists the friends who share a schedule, using the same model-source pattern as the user's own
 * schedule but registering in onViewCreated. loadModel gathers the shared schedules, the user's
 * Facebook friends and the ids of the events to count, and onModelLoaded hands them to
 * MyScheduleFriendAdapter. That adapter is kept in a field so a click can map its position to a
 * schedule and the friend's name. The click passes the schedule, an account built from the friend
 * and the filter id to MyScheduleSharingFriendActivity.
 */
package com.bridania.master.lineup.schedule.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.facebook.FacebookAccount;
import com.bridania.master.facebook.FacebookUtils;
import com.bridania.master.facebook.sharing.FacebookFriend;
import com.bridania.master.model.EventQuery;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.sharing.Schedule;
import com.bridania.master.sharing.SharingManager;
import com.bridania.master.util.BundleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends who share their schedule, each with how many events of the "lineup_filter_id" event
 * type (-3 for all) they have scheduled. A tap opens that friend's schedule.
 */
public class FriendsScheduleSharingFragment extends BaseListFragment implements ModelItem.ModelSourceListener {

    /**
     * Event type id taken from the arguments; -3 counts events of every type.
     */
    private long filterId;
    private View emptyLayout;
    private View progressBar;
    private MyScheduleFriendAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Registered only after the views are found, because onModelLoaded writes to progressBar
        // and emptyLayout; the key includes the filter so each filter's data is registered
        // separately.
        ModelManager.getInstance().register("FriendsSchedules" + filterId, this);
    }

    @Override
    public ModelItem loadModel() {
        Database database = DatabaseProvider.getAppDatabase();
        FriendsData data = new FriendsData();
        data.schedules = SharingManager.loadFriendSchedules();
        data.friends = FacebookUtils.loadFriends();
        // With -3 every event id is taken; otherwise only the ids of the filter type.
        data.eventIds = filterId == -3 ? EventQuery.query(database) : EventQuery.query(database, filterId);
        return data;
    }

    @Override
    public ModelItem refreshModel(ModelItem item) {
        // Always reloads and ignores the old item, so newly shared schedules appear.
        return loadModel();
    }

    @Override
    public void onModelLoaded(ModelItem item) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        FriendsData data = (FriendsData) item;
        progressBar.setVisibility(View.GONE);
        // The note shows when no friend shares a schedule, whatever the event counts are.
        emptyLayout.setVisibility(data.schedules.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new MyScheduleFriendAdapter(data, data.eventIds);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Header views count in the ListView's positions but not in the adapter's, so they are
        // subtracted: with one header, position 3 is schedule 2.
        Schedule schedule = adapter.getSchedule(position - l.getHeaderViewsCount());
        FacebookFriend friend = adapter.getFriend(schedule.facebookId);
        Intent intent = new Intent(getActivity(), MyScheduleSharingFriendActivity.class);
        intent.putExtra("Schedule", schedule);
        // A friend missing from the loaded Facebook friends gets an empty name.
        intent.putExtra("FacebookAccount", new FacebookAccount(schedule.facebookId, friend != null ? friend.name : ""));
        // Passes the raw filter id, -3 included, so the friend's screen can apply the same filter.
        intent.putExtra("EventType", filterId);
        startActivity(intent);
    }

    /** The friends' shared schedules, the user's Facebook friends, and the events counted. */
    public static class FriendsData implements ModelItem {
        public List<Schedule> schedules = new ArrayList<Schedule>();
        public List<FacebookFriend> friends = new ArrayList<FacebookFriend>();
        /**
         * Package-private: only the adapter built in this class receives it, and it is passed to
         * that adapter separately as well.
         */
        List<Long> eventIds = new ArrayList<Long>();
    }
}
