package com.bridania.master.lineup.lineup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.model.Artist;

/**
 * Event type header rows of a lineup sorted by type: a row with the type's name before each artist
 * listed under another type than the one before it.
 */
public class SortedArtistRow extends CompositeAdapter.ViewFactory<Artist> {

    private final Context context;

    public SortedArtistRow(Context context) {
        this.context = context;
    }

    @Override
    public boolean needsHeader(Artist previous, Artist next) {
        if (previous == null) {
            return next.eventType != null;
        }
        if (previous.eventType == null || next.eventType == null) {
            return previous.eventType != next.eventType;
        }
        return previous.eventType.getId() != next.eventType.getId();
    }

    @Override
    public View createHeaderView(Artist item, View convertView) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(item.eventType != null ? item.eventType.name : "");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#FF6A1B9A"));
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextSize(16);
        view.setPadding(24, 16, 24, 16);
        return view;
    }
}
