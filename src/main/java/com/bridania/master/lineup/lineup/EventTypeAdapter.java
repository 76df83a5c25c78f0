/*
 * Shows event types in a spinner whose drop-down rows are multiple-choice check boxes. Whether a
 * type is on comes only from isOn, which reads either the fixed filterId or the shared filter
 * settings, so the closed label and the check marks agree with what is stored. A click on a
 * drop-down row saves the new state to the settings first, then redraws the closed label through
 * notifyDataSetChanged, then calls the listener with the row position and the new state. The
 * listener is a public field the owner sets after construction; when it is null the call is
 * skipped.
 */
package com.bridania.master.lineup.lineup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.adapter.SpinnerListeners;
import com.bridania.master.model.EventType;
import com.bridania.master.settings.ActiveAppSettings;

import java.util.List;

/**
 * The lineup's event type filter as a spinner: the closed spinner names the types that are on (or
 * all types when none is), and each drop-down row is a check box that turns its type on or off in
 * the saved filter settings and then tells onItemChangedListener. With a fixed filter id only that
 * type is on and the rows cannot be changed.
 */
public class EventTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<EventType> eventTypes;
    /**
     * -3 means no fixed type: the settings decide and rows can be toggled. Any other value pins
     * the filter to that one type id.
     */
    private final long filterId;

    /**
     * May be null; when set it is called only after the new state has been saved.
     */
    public SpinnerListeners.OnSpinnerItemChangedListener onItemChangedListener;

    public EventTypeAdapter(Context context, EventTypeLoaderBase.EventTypeData data, long filterId) {
        this.context = context;
        this.eventTypes = data.eventTypes;
        this.filterId = filterId;
    }

    private boolean isOn(EventType eventType) {
        if (filterId != -3) {
            // For example, with filterId 5 only the type whose id is 5 is on, whatever the
            // settings hold.
            return filterId == eventType.getId();
        }
        return ActiveAppSettings.getFilterSettings().isFilterEnabled(eventType.getId());
    }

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
        return eventTypes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        // Joins the names of the types that are on, in list order: with types A, B and C where A
        // and C are on, the label is "A, C".
        StringBuilder label = new StringBuilder();
        for (EventType eventType : eventTypes) {
            if (isOn(eventType)) {
                if (label.length() > 0) {
                    label.append(", ");
                }
                label.append(eventType.name);
            }
        }
        // An empty label means no type is on, which is shown as the "all" string, so having
        // nothing selected reads as no filtering.
        view.setText(label.length() > 0 ? label.toString() : context.getString(R.string.lineup_filter_all));
        return view;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final EventType eventType = eventTypes.get(position);
        view.setText(eventType.name);
        view.setChecked(isOn(eventType));
        // A fresh listener is attached on every bind so a recycled row acts on the type at its
        // current position, not the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a fixed filter the tap does nothing, so the saved settings are left
                // untouched.
                if (filterId != -3) {
                    return;
                }
                // The new state is the opposite of what is stored now, read fresh rather than from
                // the check box.
                boolean on = !isOn(eventType);
                ActiveAppSettings.getFilterSettings().setFilterEnabled(eventType.getId(), on);
                ((CheckedTextView) v).setChecked(on);
                // Redraws the closed spinner so its label reflects the change.
                notifyDataSetChanged();
                if (onItemChangedListener != null) {
                    onItemChangedListener.onItemChanged(position, on);
                }
            }
        });
        return view;
    }
}
