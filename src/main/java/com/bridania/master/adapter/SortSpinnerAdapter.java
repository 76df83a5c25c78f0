package com.bridania.master.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Sort choices for a spinner: each label's item id is the id at the same index, so a selection
 * reports which sort was picked.
 */
public class SortSpinnerAdapter extends BaseAdapter {

    private final String[] labels;
    private final int[] ids;

    public SortSpinnerAdapter(String[] labels, int[] ids) {
        this.labels = labels;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public String getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return ids[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View label(int layout, int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        view.setText(labels[position]);
        return view;
    }
}
