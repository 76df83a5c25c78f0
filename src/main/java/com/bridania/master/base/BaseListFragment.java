package com.bridania.master.base;

import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

/**
 * Base of the app's list fragments; the adapter last set is kept in listAdapter.
 */
public abstract class BaseListFragment extends ListFragment {

    protected ListAdapter listAdapter;

    @Override
    public void setListAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        super.setListAdapter(adapter);
    }
}
