package com.bridania.master.lineup.artist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.model.Artist;

import java.util.Locale;

/**
 * Letter header rows of an alphabetical lineup: a row with the initial before each artist whose
 * name (without a leading "the ") starts with another letter than the one before it. Names not
 * starting with a letter share the "#" header.
 */
public class ArtistRow extends CompositeAdapter.ViewFactory<Artist> {

    private final Context context;

    public ArtistRow(Context context) {
        this.context = context;
    }

    static String initial(Artist artist) {
        String name = artist.getName();
        if (name == null) {
            return "#";
        }
        if (name.startsWith("the ") || name.startsWith("The ")) {
            name = name.substring(4);
        }
        if (name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    public boolean needsHeader(Artist previous, Artist next) {
        return previous == null || !initial(previous).equals(initial(next));
    }

    @Override
    public View createHeaderView(Artist item, View convertView) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(initial(item));
        view.setTextColor(Color.parseColor("#FF424242"));
        view.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextSize(14);
        view.setPadding(24, 8, 24, 8);
        return view;
    }
}
