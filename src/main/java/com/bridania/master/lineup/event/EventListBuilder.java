package com.bridania.master.lineup.event;

import com.bridania.master.database.Database;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of events with the artists that play them, keyed by artist id.
 */
public class EventListBuilder implements ModelItem {

    public List<Event> events = new ArrayList<Event>();
    public Map<Long, Artist> artists = new HashMap<Long, Artist>();

    public EventListBuilder() {
    }

    /** The events of eventIds in the given order. */
    public static EventListBuilder create(List<Long> eventIds, Database database) {
        return create(eventIds, database, false);
    }

    /**
     * The events of eventIds (none for a null list), sorted by start time when sortByTime is set and
     * otherwise in the given order. An id whose event does not load is left out.
     */
    public static EventListBuilder create(List<Long> eventIds, Database database, boolean sortByTime) {
        List<Event> events = new ArrayList<Event>();
        if (eventIds != null) {
            for (long eventId : eventIds) {
                try {
                    Event event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, eventId, true);
                    if (event != null) {
                        events.add(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (sortByTime) {
            Collections.sort(events, new Comparator<Event>() {
                @Override
                public int compare(Event lhs, Event rhs) {
                    return Long.compare(lhs.getStartTime(), rhs.getStartTime());
                }
            });
        }
        return createFromEvents(events, database);
    }

    /** The given events in the given order, with their artists. */
    public static EventListBuilder createFromEvents(List<Event> events, Database database) {
        EventListBuilder builder = new EventListBuilder();
        builder.events.addAll(events);
        for (Event event : events) {
            long artistId = event.getArtistId();
            if (builder.artists.containsKey(artistId)) {
                continue;
            }
            try {
                Artist artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, artistId, true);
                if (artist != null) {
                    builder.artists.put(artistId, artist);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder;
    }
}
