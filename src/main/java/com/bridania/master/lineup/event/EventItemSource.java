/*
 * Adapts an EventListBuilder for a list: getView inflates a row or reuses one, then fills it from
 * the event at that position and from that event's artist in the builder's artist map. Two
 * builders are held. allData is fixed at construction, and listData is what is shown; both start
 * as the same builder. setFilter replaces listData with a filtered copy built from allData, so
 * filters never stack. Count, items and ids all read listData.
 */
package com.bridania.master.lineup.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.adapter.AbstractListAdapter;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.util.ImageLoader;

/**
 * One row per event of an EventListBuilder: the artist's picture, the event's name, and its start
 * time and stage. The row id is the event id. setFilter narrows the rows to one stage and days.
 */
public class EventItemSource extends AbstractListAdapter {

    /** The events shown. */
    protected EventListBuilder listData;

    /** All events given, which setFilter chooses from. */
    private final EventListBuilder allData;

    public EventItemSource(EventListBuilder data) {
        this.allData = data;
        this.listData = data;
    }

    /**
     * Returns the shown data, which may be filtered, not the full set.
     */
    public EventListBuilder getData() {
        return listData;
    }

    @Override
    public int getCount() {
        return listData.events.size();
    }

    public Event getEvent(int position) {
        return listData.events.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the event id, so list clicks report event ids.
        return getEvent(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list_item, parent, false);
        }
        Event event = getEvent(position);
        // The artist is missing from the map when it failed to load; the row then has no name
        // fallback and keeps the default image.
        Artist artist = listData.artists.get(event.getArtistId());

        String name = event.getName();
        // An event without its own name uses its artist's name; with neither, the text is set to
        // null.
        if (name == null && artist != null) {
            name = artist.getName();
        }
        ((TextView) view.findViewById(R.id.event_list_item_name)).setText(name);

        String details = EventRowAdapter.formatTime(view.getContext(), event.getStartTime());
        String stage = EventQuery.getStageName(DatabaseProvider.getAppDatabase(), event.getStageId());
        if (stage != null) {
            // The stage follows a middle dot, e.g. "9:30 PM · North"; with no stage name, only the
            // time shows.
            details = details + " \u00b7 " + stage;
        }
        ((TextView) view.findViewById(R.id.event_list_item_stage)).setText(details);

        ImageView image = (ImageView) view.findViewById(R.id.event_list_item_image);
        // The image is reset to the default first, so a reused row never keeps the previous
        // event's picture while the new one loads or when there is no artist.
        image.setImageResource(R.drawable.list_view_default_ic);
        if (artist != null) {
            ImageLoader.loadImage(image.getContext(), artist.listViewImage, image, R.drawable.list_view_default_ic);
        }
        return view;
    }

    /**
     * Shows only the events on the stage starting within the days from..to; a null day leaves
     * that end open.
     */
    public void setFilter(long stageId, ScheduleDay from, ScheduleDay to) {
        EventListBuilder filtered = new EventListBuilder();
        // The artist map is shared with allData, not copied.
        filtered.artists = allData.artists;
        for (Event event : allData.events) {
            // from is inclusive at its beginTime, while to is exclusive at its endTime: an event
            // starting exactly at to.endTime is left out.
            if (event.getStageId() == stageId
                    && (from == null || event.getStartTime() >= from.beginTime)
                    && (to == null || event.getStartTime() < to.endTime)) {
                filtered.events.add(event);
            }
        }
        listData = filtered;
        // The list is redrawn from the new listData.
        notifyDataSetChanged();
    }
}
