package com.bridania.master.discover;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.bridania.master.R;
import com.bridania.master.discover.adapter.DiscoverListAdapter;
import com.bridania.master.discover.entry.DiscoverEntry;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.retail.poi.POIDetailActivity;
import com.bridania.master.settings.ActiveAppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item of one Discover category as a list (DiscoverListAdapter): places in the POI row,
 * artists and events in the artist row. A tap opens the item's detail screen. Arguments:
 * "discover_type" (DiscoverType name) and "category_code".
 */
public class DiscoverViewAllFragment extends ListFragment {

    public static final String ARG_TYPE = "discover_type";
    public static final String ARG_CATEGORY_CODE = "category_code";

    /** What a category lists, and so which row and detail screen its items use. */
    public enum DiscoverType {
        ARTIST, EVENT, POI
    }

    /** The category codes of the Discover tabs, with the kind of item each lists. */
    static final String[] CATEGORY_CODES = {
            "MOST_SCHEDULED_EVENTS", "FEATURED_EVENTS", "FEATURED_ARTISTS", "POI_CATEGORIES",
            "MOST_LIKED_ARTISTS", "HIGHEST_RATED_VENDORS", "LINEUP", "FEATURED_POIS"
    };
    static final DiscoverType[] CATEGORY_TYPES = {
            DiscoverType.EVENT, DiscoverType.EVENT, DiscoverType.ARTIST, DiscoverType.POI,
            DiscoverType.ARTIST, DiscoverType.POI, DiscoverType.ARTIST, DiscoverType.POI
    };
    static final int[] CATEGORY_TITLES = {
            R.string.discover_most_scheduled, R.string.discover_featured, R.string.discover_featured_artists,
            R.string.discover_poi_categories, R.string.discover_most_liked, R.string.discover_highest_rated_vendors,
            R.string.discover_lineup, R.string.discover_featured_vendors
    };

    private final List<DiscoverEntry> entries = new ArrayList<DiscoverEntry>();

    public static DiscoverViewAllFragment newInstance(DiscoverType type, String categoryCode) {
        DiscoverViewAllFragment fragment = new DiscoverViewAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type.name());
        args.putString(ARG_CATEGORY_CODE, categoryCode);
        fragment.setArguments(args);
        return fragment;
    }

    /** The index of the code in CATEGORY_CODES, or -1 for an unknown code. */
    static int indexOf(String categoryCode) {
        for (int i = 0; i < CATEGORY_CODES.length; i++) {
            if (CATEGORY_CODES[i].equals(categoryCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The items of a category, at most limit of them for the ranked and featured ones (the lineup
     * and the places of the Discover categories are not limited); an unknown code gives none.
     */
    static List<DiscoverItem> loadItems(String categoryCode, String limit) {
        ActiveAppSettings settings = ActiveAppSettings.getInstance();
        List<DiscoverItem> items = new ArrayList<DiscoverItem>();
        if ("MOST_SCHEDULED_EVENTS".equals(categoryCode)) {
            items.addAll(Event.queries.getMostScheduled(limit, true));
        } else if ("FEATURED_EVENTS".equals(categoryCode)) {
            items.addAll(Event.queries.getFeatured());
        } else if ("FEATURED_ARTISTS".equals(categoryCode)) {
            items.addAll(Artist.queries.query("IsFeatured=1 AND BigImage NOT NULL", "FeaturedSortOrder ASC", limit));
        } else if ("POI_CATEGORIES".equals(categoryCode)) {
            items.addAll(POI.queries.getByCategories(settings.getDiscoverPoiCategories()));
        } else if ("MOST_LIKED_ARTISTS".equals(categoryCode)) {
            items.addAll(Artist.queries.getMostLiked(limit, true));
        } else if ("HIGHEST_RATED_VENDORS".equals(categoryCode)) {
            items.addAll(POI.queries.getHighestRated(limit, true));
        } else if ("LINEUP".equals(categoryCode)) {
            items.addAll(Artist.queries.query(null, null, null));
        } else if ("FEATURED_POIS".equals(categoryCode)) {
            items.addAll(POI.queries.getFeatured(false));
        }
        return items;
    }

    /** The list row of an item: an event is shown by its artist and keeps its own id. */
    static DiscoverEntry toEntry(DiscoverItem item) {
        if (item.getModelType() == Model.ModelType.EVENT) {
            return new DiscoverEntry(Model.ModelType.EVENT, ((Event) item).getArtistId(), item.getId());
        }
        return new DiscoverEntry(item.getModelType(), item.getId(), -1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String categoryCode = getArguments().getString(ARG_CATEGORY_CODE);

        new DiscoverTask(new DiscoverTask.DiscoverTaskListener() {
            @Override
            public boolean isLoadingDisabled() {
                return false;
            }
        }) {
            @Override
            protected Object doInBackground(Object... params) {
                List<DiscoverEntry> loaded = new ArrayList<DiscoverEntry>();
                for (DiscoverItem item : loadItems(categoryCode, null)) {
                    loaded.add(toEntry(item));
                }
                return loaded;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (getActivity() == null) {
                    return;
                }
                entries.clear();
                entries.addAll((List<DiscoverEntry>) result);
                setListAdapter(new DiscoverListAdapter(entries, getActivity()));
            }
        }.execute();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        DiscoverEntry entry = entries.get(position);
        if (entry.getModelType() == Model.ModelType.POI) {
            startActivity(POIDetailActivity.createIntent(getActivity(), entry.getId()));
        } else if (entry.getModelType() == Model.ModelType.EVENT) {
            startActivity(ArtistDetailActivity.createIntent(getActivity(), entry.getId(), entry.eventId));
        } else {
            startActivity(ArtistDetailActivity.createIntent(getActivity(), entry.getId()));
        }
    }
}
