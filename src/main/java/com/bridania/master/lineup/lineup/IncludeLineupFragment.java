/*
 * Builds the lineup for fragments that show only artists with at least one event whose type is in
 * the subclass's getFilterIds list. loadModel rebuilds filterStates, walks every artist id and
 * skips artists whose model cannot be fetched or that fail hasSelectedEvent. For each remaining
 * artist it scans that artist's events until one has an included type. The result is sorted by
 * name and stored in lineupData. buildFilterStates decides which included types start switched on,
 * and createEventTypeLoader passes the same ids with a false flag, where ExcludeLineupFragment
 * passes true.
 */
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
 * IncludeLineupFragment.java
 * This {@link LineupFragment} displays Artists that are connected to Events that are included
 */
public abstract class IncludeLineupFragment extends LineupFragment {
    /**
     * Only artists with at least one event whose event type is in the getFilterIds list.
     */
    private static final String TAG = IncludeLineupFragment.class.getSimpleName();

    @Override
    public final ModelItem loadModel() {
        LineupData data = new LineupData();

        Database database = DatabaseProvider.getAppDatabase();
        ModelManager modelManager = ModelManager.getInstance();
        // Rebuilt at the start of every load, before the artist loop runs and before the map is
        // copied into data at the end.
        filterStates = buildFilterStates();

        List<Long> allArtistIds = EventQuery.getAllArtistIds(database);
        List<Long> includeIds = getFilterIds();

        for(Long artistId : allArtistIds) {
            Artist artist;
            try {
                artist = (Artist) modelManager.getModel(Model.ModelType.ARTIST, artistId, true);
            } catch (Exception e) {
                e.printStackTrace();
                // An artist whose model cannot be fetched is left out instead of aborting the
                // whole load.
                continue;
            }

            if (hasSelectedEvent(artist)) {
                // Only add artist if one of its events is included in the filter
                List<Long> eventIds = EventQuery.getEventIdsForArtist(database, artistId);
                for (Long eventId : eventIds) {
                    try {
                        Event event = (Event) modelManager.getModel(Model.ModelType.EVENT, eventId, true);
                        // The break right after the add means an artist with several matching
                        // events is still added only once.
                        if (includeIds.contains(event.getEventTypeId())) {
                            data.artists.add(artist);
                            break;
                        }
                    } catch (Exception exception) {
                        // Only this event is skipped, and the scan goes on with the artist's next
                        // event.
                        Log.e(TAG, "Somehow an EventArtist was mapped to a non-existent Event (removed event that is)", exception);
                    }
                }
            }
        }

        // Copies the entries, so data holds the states as they were when this load started.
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
                    // A positive result puts a null name after any non-null one, so unnamed
                    // artists end up last.
                    return 1;

                } else if (nameB == null) {
                    return -1;
                }

                // Remove the prefix The if exists before sorting
                if(nameA.startsWith("the ") || nameA.startsWith("The ")) {
                    // Drops the four characters of "the " or "The ", so "The Beatles" is compared
                    // as "Beatles" and lands between "Band" and "Cat". Other casings such as "THE
                    // " are kept.
                    nameA = nameA.substring(4);
                }

                if(nameB.startsWith("the ") || nameB.startsWith("The ")) {
                    nameB = nameB.substring(4);
                }

                // The comparison is case-sensitive, so "Zed" sorts before "abc", because uppercase
                // letters come first.
                return nameA.compareTo(nameB);
            }
        });

        // Stored in the field before returning, so the fragment keeps the same list it hands out.
        lineupData = data;
        return data;
    }

    @Override
    public final Map<Long, Boolean> buildFilterStates() {
        List<Long> includedIds = getFilterIds();
        Map<Long, Boolean> filterStatuses = new HashMap<Long, Boolean>();

        // The filter keys are exactly the getFilterIds ids, so an empty list gives an empty
        // map.
        for (long key : includedIds) {
            // With -3 every included type takes its saved setting. Otherwise only the type equal
            // to filterId is on: for ids [2, 5] and filterId 5 the map is {2=false, 5=true}.
            if (filterId == -3L) {
                filterStatuses.put(key, ActiveAppSettings.getFilterSettings().isFilterEnabled(key));

            } else {
                filterStatuses.put(key, filterId == key);
            }
        }

        return filterStatuses;
    }

    @Override
    protected final String getLineupTag() {
        return getFilterName();
    }

    @Override
    protected final EventTypeLoader createEventTypeLoader() {
        // The false flag is what sets this loader apart from ExcludeLineupFragment's, which passes
        // true with its own ids.
        return new EventTypeLoader(getFilterIds(), false, getFilterName());
    }

    protected abstract List<Long> getFilterIds();
    protected abstract String getFilterName();
}
