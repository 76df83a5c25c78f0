package com.bridania.master.social.news;

import android.os.Bundle;
import android.view.View;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.network.UserApi;

import java.util.List;

/**
 * The push notifications received, newest first: the news items that UserApi stores from the
 * user API's push notifications, fetched again each time the page is made.
 */
public class NotificationsFragment extends NewsListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserApi.fetchPushNotifications(getActivity(), new UserApi.ResultCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() != null) {
                    showItems();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected List<Long> getItemIds() {
        return EventQuery.getNotificationIds(DatabaseProvider.getAppDatabase());
    }
}
