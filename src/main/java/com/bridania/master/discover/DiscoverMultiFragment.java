/*
 * Builds the one-page Discover screen in code. When the view is created, the enabled categories
 * are picked from boolean flags and ordered by their sort-order integers. DiscoverTask then loads
 * up to a configured number of items for each. showSections lays out a header and item rows per
 * non-empty category, or a "nothing here yet" layout when none has items. Taps reach the host
 * through the Callbacks fetched in onAttach.
 */
package com.bridania.master.discover;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.model.Event;
import com.bridania.master.modelcore.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one-page Discover screen: each enabled category, in its configured order, as a titled
 * section of its first items with a "view all" link. Selections go to the host's Callbacks.
 */
public class DiscoverMultiFragment extends BaseFragment implements DiscoverTask.DiscoverTaskListener {

    /** The feature flag and sort order of each category, in DiscoverViewAllFragment.CATEGORY_CODES order. */
    private static final int[] CATEGORY_FLAGS = {
            R.bool.AP_DISCOVER_MOST_SCHEDULED_ENABLED, R.bool.AP_DISCOVER_FEATURED_ENABLED,
            R.bool.AP_DISCOVER_FEATURED_ARTIST_ENABLED, R.bool.AP_DISCOVER_POI_CATEGORIES_ENABLED,
            R.bool.AP_DISCOVER_MOST_LIKED_ENABLED, R.bool.AP_DISCOVER_HIGHEST_RATED_VENDORS_ENABLED,
            R.bool.AP_DISCOVER_LINEUP_ENABLED, R.bool.AP_DISCOVER_FEATURED_POIS_ENABLED
    };
    /**
     * The loop indexes this array with CATEGORY_FLAGS.length, so it must be at least as long.
     */
    private static final int[] CATEGORY_ORDERS = {
            R.integer.discover_sort_order_most_scheduled, R.integer.discover_sort_order_featured_events,
            R.integer.discover_sort_order_featured_artists, R.integer.discover_sort_order_poi_categories,
            R.integer.discover_sort_order_most_liked, R.integer.discover_sort_order_highest_rated_vendors,
            R.integer.discover_sort_order_lineup, R.integer.discover_sort_order_featured_pois
    };

    private Callbacks callbacks;
    private LinearLayout sectionsLayout;

    public static DiscoverMultiFragment newInstance() {
        return new DiscoverMultiFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fetched once at attach, so the click handlers built later can call the host directly.
        callbacks = getCallback(Callbacks.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A vertical LinearLayout inside a ScrollView, which showSections fills.
        ScrollView scrollView = new ScrollView(getActivity());
        sectionsLayout = new LinearLayout(getActivity());
        sectionsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(sectionsLayout);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // As on the tabbed screen, the enabled categories are taken for sort orders 0..n-1.
        Resources resources = getResources();
        // Keys are sort orders and values are category indexes. Two enabled categories with the
        // same sort order collide, and the later index wins.
        Map<Integer, Integer> byOrder = new HashMap<Integer, Integer>();
        for (int i = 0; i < CATEGORY_FLAGS.length; i++) {
            if (resources.getBoolean(CATEGORY_FLAGS[i])) {
                byOrder.put(resources.getInteger(CATEGORY_ORDERS[i]), i);
            }
        }
        final List<Integer> categories = new ArrayList<Integer>();
        // Only orders 0..size-1 are tried. For example, enabled orders 0, 1 and 5 give size 3, so
        // orders 0 to 2 are checked and the category at order 5 is left out.
        for (int order = 0; order < byOrder.size(); order++) {
            if (byOrder.get(order) != null) {
                categories.add(byOrder.get(order));
            }
        }
        // The same limit goes to the loader as a string and also caps the rows shown per section.
        final int limit = resources.getInteger(R.integer.AP_DISCOVER_ITEMS_PER_CATEGORY);

        new DiscoverTask(this) {
            @Override
            protected Object doInBackground(Object... params) {
                // One list per category, in categories order, so showSections can pair lists and
                // categories by index.
                List<List<DiscoverItem>> sections = new ArrayList<List<DiscoverItem>>();
                for (int category : categories) {
                    sections.add(DiscoverViewAllFragment.loadItems(
                            DiscoverViewAllFragment.CATEGORY_CODES[category], String.valueOf(limit)));
                }
                return sections;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // If the fragment lost its activity while loading, getString and the TextView
                // constructors would fail, so the result is dropped.
                if (getActivity() != null) {
                    showSections(categories, (List<List<DiscoverItem>>) result, limit);
                }
            }
        }.execute();
    }

    @Override
    public boolean isLoadingDisabled() {
        return false;
    }

    private void showSections(List<Integer> categories, List<List<DiscoverItem>> sections, int limit) {
        // Clearing first keeps a repeated call from stacking sections.
        sectionsLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            List<DiscoverItem> items = sections.get(i);
            // A category with no items gets no header, so no section shows only its title.
            if (items.isEmpty()) {
                continue;
            }
            final int category = categories.get(i);
            LinearLayout header = new LinearLayout(getActivity());
            header.setOrientation(LinearLayout.HORIZONTAL);
            TextView title = newRow(getString(DiscoverViewAllFragment.CATEGORY_TITLES[category]));
            title.setTypeface(null, Typeface.BOLD);
            // Zero width with weight 1 lets the title take the remaining width and pushes the
            // view-all link to the right.
            header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView viewAll = newRow(getString(R.string.discover_view_all));
            viewAll.setTextColor(getResources().getColor(R.color.main_fest_color));
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onViewAllSelected(DiscoverViewAllFragment.CATEGORY_TYPES[category],
                            DiscoverViewAllFragment.CATEGORY_CODES[category]);
                }
            });
            header.addView(viewAll);
            sectionsLayout.addView(header);

            // The j < limit check caps the rows even if the loader returns more than limit items.
            for (int j = 0; j < items.size() && j < limit; j++) {
                final DiscoverItem item = items.get(j);
                TextView row = newRow(item.getDisplayName());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // EVENT items open their artist together with the event, and POI items
                        // open the POI. Any other type is passed as an artist id. The cast assumes
                        // an item typed EVENT is an Event.
                        if (item.getModelType() == Model.ModelType.EVENT) {
                            callbacks.onArtistSelected(((Event) item).getArtistId(), item.getId());
                        } else if (item.getModelType() == Model.ModelType.POI) {
                            callbacks.onPoiSelected(item.getId());
                        } else {
                            callbacks.onArtistSelected(item.getId());
                        }
                    }
                });
                sectionsLayout.addView(row);
            }
        }
        // No children means every category was empty or none was enabled.
        if (sectionsLayout.getChildCount() == 0) {
            LayoutInflater.from(getActivity()).inflate(R.layout.nothing_here_yet, sectionsLayout, true);
        }
    }

    private TextView newRow(String text) {
        TextView row = new TextView(getActivity());
        // 12dp converted to pixels for the screen density, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(text);
        return row;
    }

    /**
     * Implemented by the host: opens what was picked.
     */
    public interface Callbacks {

        void onArtistSelected(long id);

        void onArtistSelected(long artistId, long eventId);

        void onPoiSelected(long id);

        void onViewAllSelected(DiscoverViewAllFragment.DiscoverType type, String categoryCode);
    }
}
