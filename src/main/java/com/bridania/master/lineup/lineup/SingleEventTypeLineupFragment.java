package com.bridania.master.lineup.lineup;

import android.os.Bundle;

import com.bridania.master.util.BundleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the lineup limited to the single event type passed in the "lineup_filter_id" argument,
 * without an options menu.
 */


public class SingleEventTypeLineupFragment extends IncludeLineupFragment {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Keeps the options menu off even though LineupFragment.onCreate turns it on when the
        // argument is missing.
        setHasOptionsMenu(false);
    }

    @Override
    protected final List<Long> getFilterIds() {
        List<Long> filterIds = new ArrayList<>();
        // A single-element list; it holds -3 when the argument is missing.
        filterIds.add(BundleUtil.get("lineup_filter_id", (long) -3, getArguments()));
        return filterIds;
    }


    @Override
    protected final String getFilterName() {
        return SingleEventTypeLineupFragment.class.getSimpleName();
    }

}
