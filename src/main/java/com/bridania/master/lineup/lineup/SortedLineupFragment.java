/*
 * Adds a sort spinner to the lineup's options menu and lets it choose between two ways of building
 * the list. Sorting by name reuses the parent's load, which keeps only artists matching the
 * selected event types, in alphabetical order. Sorting by type ignores the filter states and
 * groups artists by event type, alphabetical within each group. A spinner selection sets
 * sortByName and posts a re-registration with ModelManager; refreshModel then always reloads, and
 * createAdapter picks the row type from the same flag.
 */
package com.bridania.master.lineup.lineup;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.bridania.master.R;
import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.adapter.LabeledIdAdapter;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.Artist;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.EventType;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.view.SpinnerStyler;

import java.util.ArrayList;
import java.util.List;

public class SortedLineupFragment extends LineupFragment {

    private boolean sortByName;
    private Spinner sortSpinner;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate so that the parent's onCreateOptionsMenu skips its event-type
        // spinner; this class inflates spinner_menu itself for the sort choice.
        hideFilterSpinner = true;
        // The lineup starts grouped by event type.
        sortByName = false;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.spinner_menu, menu);

        sortSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.menu_spinner));

        SpinnerStyler.style(sortSpinner, getResources());

        String[] sortTypeStrings = getResources().getStringArray(R.array.sorted_lineup_entries);

        // The values array holds resource ids, so it is read through a TypedArray; entries without
        // a resource id become 0, and the array is recycled once copied.
        TypedArray sortTypeIds = getResources().obtainTypedArray(R.array.sorted_lineup_values);
        int[] sortTypeValues = new int[sortTypeIds.length()];

        for (int i = 0; i < sortTypeValues.length; i++) {
            sortTypeValues[i] = sortTypeIds.getResourceId(i, 0);
        }

        sortTypeIds.recycle();

        LabeledIdAdapter labeledAdapter = new LabeledIdAdapter(sortTypeStrings, sortTypeValues);

        sortSpinner.setAdapter(labeledAdapter);

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
                // Only the two sort ids change sortByName and reload; any other id leaves the
                // current order in place.
                if (id == R.id.sort_by_name) {
                    sortByName = true;
                    reloadLineup();
                } else if (id == R.id.sort_by_type) {
                    sortByName = false;
                    reloadLineup();
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent ) {

            }
        });
    }


    /**
     * Posting defers the registration until after the spinner callback has returned.
     */
    public final void reloadLineup() {

        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper. Registering again leads to refreshModel, which here always
        // reloads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ModelManager.getInstance().register(getLineupTag(), SortedLineupFragment.this);
            }
        });
    }

    /**
     * The cached LineupData records only filter states, not the sort mode, so the parent's
     * comparison would hand back the old order after a sort change; reloading every time avoids
     * that.
     */
    @Override
    public final ModelItem refreshModel(ModelItem dataItem) {
        return loadModel();
    }

    @Override
    public final ModelItem loadModel() {

        ModelItem dataItem;

        // Only this branch updates the parent's lineupData and static filterStates; the type
        // branch leaves both as they were.
        if (sortByName) {
            dataItem = super.loadModel();
        } else {

            final LineupData data = new LineupData();

            Database db = DatabaseProvider.getAppDatabase();
            ModelManager modelManager = ModelManager.getInstance();

            List<Long> eventTypeIds = EventQuery.getEventTypeIds(db);

            // Groups follow the order returned by getEventTypeIds, and an artist listed under
            // several event types is added once for each of them.
            for (int typeIndex = 0; typeIndex < eventTypeIds.size(); typeIndex++) {

                List<Long> artistIds = EventQuery.getArtistIdsForEventType(db, eventTypeIds.get(typeIndex));

                ArrayList<Artist> typeArtists = new ArrayList<Artist>();

                for (int artistIndex = 0; artistIndex < artistIds.size(); artistIndex++) {

                    Artist artist = null;

                    // A failed lookup, or a null artist throwing on isRemoved, is caught and skips
                    // just that artist; removed artists are left out.
                    try {
                        artist = (Artist) modelManager.getModel(Model.ModelType.ARTIST, artistIds.get(artistIndex), false);

                        if (!artist.isRemoved) {
                            artist.eventType = (EventType) modelManager.getModel(Model.ModelType.EVENT_TYPE, eventTypeIds.get(typeIndex), true);
                            typeArtists.add(artist);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                // Sorting happens per group, so the alphabetical order never crosses event type
                // boundaries.
                this.sortArtists(typeArtists);

                data.artists.addAll(typeArtists);
            }

            dataItem = data;

        }

        return dataItem;
    }


    @Override
    public final void onModelLoaded( ModelItem dataItem ) {
        if (getActivity() != null && dataItem != null) {
            super.onModelLoaded(dataItem);

            final LineupData data = (LineupData) dataItem;

            if (artistAdapter == null && data.artists != null) {
                artistAdapter = new ArtistAdapter(getActivity(), data.artists);
            } else if (data.artists != null) {
                artistAdapter.items = data.artists;
            }

            // The parent only swaps items into an existing adapter, which would keep the row type
            // from the first load; setting a fresh composite adapter makes the rows match the
            // current sort mode.
            setListAdapter(createAdapter(artistAdapter));

            restoreScrollPosition();

        }
    }


    @Override
    public final CompositeAdapter<Artist> createAdapter( ArtistAdapter adapter ) {

        CompositeAdapter<Artist> source;

        // Name sorting uses the parent's ArtistRow, while type grouping uses SortedArtistRow.
        if (sortByName) {
            source = super.createAdapter(adapter);
        } else {


            List list = new ArrayList<>();

            SortedArtistRow artistRow = new SortedArtistRow(getActivity());
            list.add(artistRow);

            source = new CompositeAdapter<Artist>(adapter, list);

        }

        return source;

    }


}
