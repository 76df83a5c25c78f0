package com.bridania.master.retail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.model.POI;

import java.util.Locale;

/**
 * Header rows for a POI list sorted by name: one header with the initial before the first POI of
 * each initial. A leading "the " is skipped, as the name sort does; names that start with
 * something other than a letter come under "#".
 */
public class NameSortedPoiAdapter extends CompositeAdapter.ViewFactory<POI> {

    private final Context context;

    public NameSortedPoiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean needsHeader(POI previous, POI next) {
        return previous == null || !initial(previous).equals(initial(next));
    }

    @Override
    public View createHeaderView(POI item, View convertView) {
        return headerView(context, convertView, initial(item));
    }

    private static String initial(POI poi) {
        String name = poi.getName();
        if (name == null) {
            return "#";
        }
        if (name.startsWith("the ") || name.startsWith("The ")) {
            name = name.substring(4);
        }
        if (name.length() == 0 || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /** A section header row: bold dark text on light grey, reusing convertView when given. */
    public static View headerView(Context context, View convertView, String title) {
        TextView header;
        if (convertView instanceof TextView) {
            header = (TextView) convertView;
        } else {
            header = new TextView(context);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            header.setPadding(2 * padding, padding, 2 * padding, padding);
            header.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
            header.setTextColor(Color.parseColor("#FF424242"));
            header.setTypeface(Typeface.DEFAULT_BOLD);
        }
        header.setText(title);
        return header;
    }
}
