/*
 * Turns a list of artists into lineup rows for a ListView. getCount, getItem, getItemId and
 * getView all read straight from the public items list, so after that list is replaced or changed
 * the adapter must be told the data set changed for the rows to match. Recycled rows are rebound
 * rather than inflated again, and each row's picture is loaded asynchronously over a placeholder.
 */
package com.bridania.master.lineup.lineup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.AbstractListAdapter;
import com.bridania.master.model.Artist;
import com.bridania.master.theme.ColorUtils;
import com.bridania.master.util.ImageLoader;

import java.util.List;

/**
 * One lineup row per artist in items: picture and name, the name in the scheduled color when the
 * user has one of the artist's events on their schedule. The row id is the artist id.
 */
public class ArtistAdapter extends AbstractListAdapter {

    /**
     * Used both to inflate rows and to look up the not-scheduled color resource.
     */
    private final Context context;
    /**
     * Public and read on every call; the adapter keeps no copy, so edits to this list show up on
     * the next bind.
     */
    public List<Artist> items;

    public ArtistAdapter(Context context, List<Artist> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The artist id becomes the row id, so list click handlers receive it as their id argument
        // and can open the artist without looking up the position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with attachToRoot false so the ListView adds the row itself.
            view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.lineup_list_item, parent, false);
        }
        Artist artist = items.get(position);

        TextView name = (TextView) view.findViewById(AppResources.IdRes.lineup_list_item_name);
        name.setText(artist.getName());
        // Color is chosen per bind, so a recycled row never keeps the previous artist's scheduled
        // color.
        name.setTextColor(artist.isScheduled() ? ColorUtils.getScheduledItemColor(context)
                : context.getResources().getColor(AppResources.ColorIds.lineup_list_item_not_scheduled));

        ImageView image = (ImageView) view.findViewById(AppResources.IdRes.lineup_list_item_image);
        // The placeholder is set first so a recycled row does not show the previous artist's
        // picture while the new one loads.
        image.setImageResource(AppResources.DrawableRes.list_view_default_ic);
        ImageLoader.loadImage(image.getContext(), artist.listViewImage, image, AppResources.DrawableRes.list_view_default_ic);
        return view;
    }
}
