/*
 * Builds one flat list of FAQ rows grouped under category headers and shows it in the social list
 * layout. onViewCreated reads every FAQ id from the app database and loads each model. It skips
 * missing FAQs and any outside the optional category filter, and inserts the category's name
 * whenever the category id changes. FaqAdapter draws String rows as disabled header bands and Faq
 * rows as plain items. onListItemClick opens FaqDetailsActivity with the tapped FAQ's id and
 * title.
 */
package com.bridania.master.social.faq;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.Faq;
import com.bridania.master.model.FaqCategory;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQs under their category names, in category order. With the "FAQ_CAT_FILTER" argument
 * (a category id) only that category is listed. Tapping a question opens its answer.
 */
public class FaqCategoriesFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.social_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        boolean filtered = args != null && args.containsKey("FAQ_CAT_FILTER");
        // The -1 is only read when filtered is true, so it need not be an id that no category
        // uses.
        long categoryFilter = filtered ? args.getLong("FAQ_CAT_FILTER") : -1;

        // Rows are category names (String) and the FAQs below them (Faq).
        List<Object> rows = new ArrayList<Object>();
        // Long.MIN_VALUE makes the first kept FAQ differ, so it always gets a header. For category
        // ids 3, 3, 5 the rows are header(3), faq, faq, header(5), faq. A header is added on every
        // change, so FAQs must arrive grouped by category to get one header per category.
        long lastCategory = Long.MIN_VALUE;
        for (long id : EventQuery.getAllFaqs(DatabaseProvider.getAppDatabase())) {
            Faq faq = (Faq) ModelManager.getInstance().getModel(Model.ModelType.FAQ, id, true);
            // FAQs whose model can't be loaded are dropped, as are those of other categories when
            // a filter is set.
            if (faq == null || (filtered && faq.categoryId != categoryFilter)) {
                continue;
            }
            if (faq.categoryId != lastCategory) {
                lastCategory = faq.categoryId;
                FaqCategory category = (FaqCategory) ModelManager.getInstance().getModel(Model.ModelType.FAQ_CATEGORY, faq.categoryId, true);
                // A missing category or name adds no header, but lastCategory has already moved
                // on. Its FAQs then sit under the previous group's header.
                if (category != null && category.categoryName != null) {
                    rows.add(category.categoryName);
                }
            }
            rows.add(faq);
        }
        setListAdapter(new FaqAdapter(rows));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Header rows are disabled through isEnabled, and the instanceof check ignores any non-Faq
        // row that still reaches here.
        Object row = l.getItemAtPosition(position);
        if (row instanceof Faq) {
            Intent intent = new Intent(getActivity(), FaqDetailsActivity.class);
            intent.putExtra("id", ((Faq) row).getId());
            intent.putExtra("title", ((Faq) row).title);
            startActivity(intent);
        }
    }

    private final class FaqAdapter extends BaseAdapter {

        private final List<Object> rows;

        FaqAdapter(List<Object> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            Object row = rows.get(position);
            // Headers have no model id, so they report -1.
            return row instanceof Faq ? ((Faq) row).getId() : -1;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled views within their own kind: type 1 rows from
            // simple_list_item_1 for FAQs and type 0 styled header TextViews. The casts and the
            // style-once logic in getView rely on this.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof Faq ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only FAQ rows are clickable, so category bands never reach onListItemClick as taps.
            return rows.get(position) instanceof Faq;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            TextView view;
            if (row instanceof Faq) {
                view = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
                view.setText(((Faq) row).title);
            } else {
                // Category header: bold white text on a grey band.
                view = (TextView) convertView;
                // Styling is applied only when the header view is created, since a recycled header
                // view already carries it.
                if (view == null) {
                    view = new TextView(parent.getContext());
                    // Converts 8dp to pixels for the screen density, e.g. 16 px at density 2.0.
                    // The horizontal padding is twice that.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
                    view.setPadding(2 * padding, padding, 2 * padding, padding);
                    view.setBackgroundColor(Color.parseColor("#FF607D8B"));
                    view.setTextColor(Color.WHITE);
                    view.setTypeface(Typeface.DEFAULT_BOLD);
                }
                view.setText((String) row);
            }
            return view;
        }
    }
}
