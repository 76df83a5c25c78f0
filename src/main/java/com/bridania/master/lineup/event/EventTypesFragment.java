/*
 * Lists the event types through ModelManager. onViewCreated shows the progress bar and registers
 * this fragment under "EventTypeList". loadModel gathers the types that have events, sorted by
 * lowercased name. onModelLoaded hides the progress bar, shows the empty layout when there are
 * none, and sets an adapter over the list. A tap passes the type id to the activity only if it
 * implements OnEventTypeSelectedListener.
 */
package com.bridania.master.lineup.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.EventType;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The event types that have events, by name. A tap tells the host activity, which must be an
 * OnEventTypeSelectedListener.
 */
public class EventTypesFragment extends BaseListFragment implements ModelItem.ModelSourceListener {

    /** Told which event type the user picked. */
    public interface OnEventTypeSelectedListener {
        /**
         * Receives the picked type's id, which is the adapter's row id.
         */
        void onEventTypeSelected(long eventTypeId);
    }

    private View emptyLayout;
    private View progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the lineup layout, which holds the empty layout and progress bar that
        // onViewCreated looks up.
        return inflater.inflate(AppResources.LayoutRes.lineup_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(AppResources.IdRes.empty_layout);
        progressBar = view.findViewById(AppResources.IdRes.lineup_bar);
        // Stays visible until onModelLoaded hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Registration comes after the views are found, since onModelLoaded uses them.
        ModelManager.getInstance().register("EventTypeList", this);
    }

    @Override
    public ModelItem loadModel() {
        EventTypeList data = new EventTypeList();
        for (long id : EventQuery.getEventTypeIds(DatabaseProvider.getAppDatabase())) {
            // Ids whose type fails to load are skipped.
            EventType eventType = (EventType) ModelManager.getInstance().getModel(Model.ModelType.EVENT_TYPE, id, true);
            if (eventType != null) {
                data.eventTypes.add(eventType);
            }
        }
        Collections.sort(data.eventTypes, new Comparator<EventType>() {
            @Override
            public int compare(EventType lhs, EventType rhs) {
                // Null names compare as empty strings, so they sort first; lowercasing with
                // Locale.US keeps the order the same whatever the device locale.
                String left = lhs.name == null ? "" : lhs.name.toLowerCase(Locale.US);
                String right = rhs.name == null ? "" : rhs.name.toLowerCase(Locale.US);
                return left.compareTo(right);
            }
        });
        return data;
    }

    @Override
    public ModelItem refreshModel(ModelItem item) {
        // An existing item is returned unchanged; only a null item triggers a new load.
        return item != null ? item : loadModel();
    }

    @Override
    public void onModelLoaded(ModelItem item) {
        // The result can arrive after the fragment has left its activity or lost its view, and is
        // dropped then.
        if (getActivity() == null || getView() == null) {
            return;
        }
        // The adapter below reads this list directly; it is final so that the anonymous class can
        // capture it.
        final List<EventType> eventTypes = ((EventTypeList) item).eventTypes;
        progressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(eventTypes.isEmpty() ? View.VISIBLE : View.GONE);
        setListAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return eventTypes.size();
            }

            @Override
            public Object getItem(int position) {
                return eventTypes.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The type id is the row id, which onListItemClick receives as id.
                return eventTypes.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A reused row is cast straight to TextView, because simple_list_item_1 inflates a
                // TextView.
                TextView view = (TextView) convertView;
                if (view == null) {
                    view = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                view.setText(eventTypes.get(position).name);
                return view;
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // When the activity does not implement the listener, the tap does nothing.
        if (getActivity() instanceof OnEventTypeSelectedListener) {
            ((OnEventTypeSelectedListener) getActivity()).onEventTypeSelected(id);
        }
    }

    /** The event types listed. */
    static final class EventTypeList implements ModelItem {
        /**
         * Filled and sorted by loadModel, then read by the adapter in onModelLoaded.
         */
        final List<EventType> eventTypes = new ArrayList<EventType>();
    }
}
