package com.bridania.master.social.news;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.Notification;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications received, newest first.
 */
public class NotificationsFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.social_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<String> texts = new ArrayList<String>();
        for (long id : EventQuery.getNotificationIds(DatabaseProvider.getAppDatabase())) {
            Notification notification = (Notification) ModelManager.getInstance().getModel(Model.ModelType.NOTIFICATION, id, true);
            if (notification != null && notification.text != null) {
                texts.add(notification.text);
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
    }
}
