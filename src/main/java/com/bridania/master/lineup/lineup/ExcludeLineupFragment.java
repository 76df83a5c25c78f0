package com.bridania.master.lineup.lineup;

import android.util.Log;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ExcludeLineupFragment.java
 * This {@link LineupFragment} displays all Artists that are connected to Events that are not excluded
 */
public abstract class ExcludeLineupFragment extends LineupFragment {
    /**
     * All artists whose events are not all of an event type in the getFilterIds list.
     */
    private static final String TAG = ExcludeLineupFragment.class.getSimpleName();

    @Override
    public final ModelItem loadModel() {
        LineupData data = new LineupData();

        Database database = DatabaseProvider.getAppDatabase();
        ModelManager modelManager = ModelManager.getInstance();
        // The filter states are rebuilt on every load, so they follow the current filterId and
        // favourites before any artist is checked.
        filterStates = buildFilterStates();

        List<Long> allArtistIds = EventQuery.getAllArtistIds(database);
        List<Long> excludedIds = getFilterIds();

        for(Long artistId : allArtistIds) {
            Artist artist;

            try {
                // An artist that fails to load is skipped entirely and gets no event checks.
                artist = (Artist) modelManager.getModel(Model.ModelType.ARTIST, artistId, true);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            if (hasSelectedEvent(artist)) {
                // Add the artist as soon as one of its events is not excluded
                List<Long> eventIds = EventQuery.getEventIdsForArtist(database, artistId);
                // The artist is added once, at the first event whose type is not in the list. The
                // remaining events are not looked up.
                for (Long eventId : eventIds) {
                    try {
                        Event event = (Event) modelManager.getModel(Model.ModelType.EVENT, eventId, true);
                        if (!excludedIds.contains(event.getEventTypeId())) {
                            data.artists.add(artist);
                            break;
                        }
                    } catch (Exception exception) {
                        // A failed event lookup only moves on to the artist's next event. It never
                        // adds or drops the artist.
                        Log.e(TAG, "Somehow an EventArtist was mapped to a non-existent Event (removed event that is)", exception);
                    }
                }
            }
        }

        data.filterStates.putAll(filterStates);

        // Make sure that artists are sorted alphabetically
        Collections.sort(data.artists, new Comparator<Artist>(){
            @Override
            public int compare(Artist artistA, Artist artistB) {
                // Get respective sort names
                String nameA = artistA.getName();
                String nameB = artistB.getName();

                // Make sure not null
                if(nameA == null && nameB == null) {
                    return 0;

                } else if (nameA == null) {
                    // Null sort names sort after all non-null names.
                    return 1;

                } else if (nameB == null) {
                    return -1;
                }

                // Remove the prefix The if exists before sorting
                if(nameA.startsWith("the ") || nameA.startsWith("The ")) {
                    // Only "the " and "The " followed by a space are stripped. "The Strokes" sorts
                    // as "Strokes", while "THE X" and "Theatre" keep their prefix.
                    nameA = nameA.substring(4);
                }

                if(nameB.startsWith("the ") || nameB.startsWith("The ")) {
                    nameB = nameB.substring(4);
                }

                // compareTo is case-sensitive, so "Zed" sorts before "abc".
                return nameA.compareTo(nameB);
            }
        });

        // The result is kept in lineupData as well as returned.
        lineupData = data;
        return data;
    }

    @Override
    protected final String getLineupTag() {
        return getFilterName();
    }

    @Override
    public final Map<Long, Boolean> buildFilterStates() {
        Database database = DatabaseProvider.getAppDatabase();

        List<Long> eventTypeIds = EventQuery.getAllEventTypeIds(database);
        Map<Long, Boolean> filterStatuses = new HashMap<Long, Boolean>();
        List<Long> excludedIds = getFilterIds();

        // Event types in the getFilterIds list get no filter entry at all.
        eventTypeIds.removeAll(excludedIds);

        for (long key : eventTypeIds) {
            // A filterId of -3 marks each type by its favourite flag. Otherwise only the type
            // equal to filterId is true.
            if (filterId == -3L) {
                filterStatuses.put(key, ActiveAppSettings.getFilterSettings().isFilterEnabled(key));

            } else {
                filterStatuses.put(key, filterId == key);
            }
        }

        return filterStatuses;
    }

    @Override
    protected final EventTypeLoader createEventTypeLoader() {
        // true here and false in IncludeLineupFragment are the only difference between the two
        // loaders.
        return new EventTypeLoader(getFilterIds(), true, getFilterName());
    }

    protected abstract String getFilterName();
    protected abstract List<Long> getFilterIds();
}
