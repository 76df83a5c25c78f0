/*
 * Adapts a list to a list view with one framework text row per item. Each row shows String.valueOf
 * of its item, and the row's position doubles as its item id.
 */
package com.bridania.master.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list of items, one text row each showing the item's toString().
 */
public class ItemAdapter<T> extends AbstractListAdapter {

    private final List<T> items;

    /**
     * Keeps the caller's list itself, not a copy, so the rows read whatever the list holds when
     * they are asked.
     */
    public ItemAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // String.valueOf shows a null item as the text "null" rather than failing.
        row.setText(String.valueOf(getItem(position)));
        return row;
    }
}
