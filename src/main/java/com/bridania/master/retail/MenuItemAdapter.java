/*
 * Builds the list rows of a vendor's menu from MapPinItem models, one row per item in the order of
 * the given list. getView fills in the name, a dollar price and the description, and hides the
 * description when it is empty. When myMenuEnabled is set, it looks up the user's review of the
 * item in the user database and shows either that rating or a prompt to rate. A tap on any row
 * passes the item's id to clickListener when one is set.
 */
package com.bridania.master.retail;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.MapPinItem;
import com.bridania.master.saves.UserReview;

import java.util.List;
import java.util.Locale;

/**
 * Rows of a vendor's menu: name, price and description of each item. With the user's menu
 * enabled a row also shows the user's own rating of the item, or asks for one. Tapping a row
 * tells clickListener the item's id.
 */
public class MenuItemAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(long itemId);
    }

    /**
     * The listener is read at tap time, so it can be set or replaced after the rows exist. While
     * it is null, taps do nothing.
     */
    public OnItemClickListener clickListener;

    private final Context context;
    private final List<MapPinItem> items;
    private final boolean myMenuEnabled;

    /** The fragment manager is the host's; the rows open no dialog themselves. */
    public MenuItemAdapter(Context context, List<MapPinItem> items, FragmentManager fragmentManager, boolean myMenuEnabled) {
        this.context = context;
        // The list is kept as given rather than copied, so the caller's changes show up once the
        // adapter is told its data changed.
        this.items = items;
        this.myMenuEnabled = myMenuEnabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MapPinItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the items' model ids, so the id a list reports for a row is the item's id.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets every field, visibility and the click listener set again below, so
        // nothing from the item it showed before remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.poi_detail_menu_item, parent, false);
        final MapPinItem item = getItem(position);

        ((TextView) view.findViewById(R.id.menu_item_name)).setText(item.getName());
        TextView price = (TextView) view.findViewById(R.id.menu_item_price);
        // A price of 0 or less shows nothing. A price of 4.5 shows as "$4.50", and US formatting
        // keeps the decimal point a dot in any locale.
        price.setText(item.price > 0 ? String.format(Locale.US, "$%.2f", item.price) : "");
        TextView description = (TextView) view.findViewById(R.id.menu_item_description);
        description.setText(item.description);
        description.setVisibility(item.description == null || item.description.length() == 0 ? View.GONE : View.VISIBLE);

        TextView myReview = (TextView) view.findViewById(R.id.menu_item_my_review);
        if (myMenuEnabled) {
            // The review is looked up each time the row is bound, so a rating saved elsewhere
            // appears once the list redraws.
            UserReview review = UserReview.find(DatabaseProvider.getUserDatabase(), UserReview.ITEM_TABLE, item.getId());
            // With a review, its rating is filled into the menu_item_your_rating format; without
            // one, the row shows menu_item_rate instead.
            myReview.setText(review != null ? context.getString(R.string.menu_item_your_rating, review.rating)
                    : context.getString(R.string.menu_item_rate));
            myReview.setVisibility(View.VISIBLE);
        } else {
            myReview.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            // This listener captures this row's item and replaces the one set for whatever item
            // the recycled view showed before.
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item.getId());
                }
            }
        });
        return view;
    }
}
