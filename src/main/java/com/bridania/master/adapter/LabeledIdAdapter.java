/*
 * Backs a spinner with two parallel arrays: position i shows labels[i] and reports ids[i] as its
 * item id, so a selection's id is read straight from ids. The closed spinner and its drop-down
 * share one binding helper and differ only in which framework layout is inflated.
 */
package com.bridania.master.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Spinner entries given as labels with an id each; the id of an entry is its item id.
 */
public class LabeledIdAdapter extends BaseAdapter {

    private final String[] labels;
    private final int[] ids;

    /**
     * Both arrays are kept as passed. ids needs at least as many entries as labels, since getCount
     * counts only labels.
     */
    public LabeledIdAdapter(String[] labels, int[] ids) {
        this.labels = labels;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return ids[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindLabel(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindLabel(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindLabel(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused with only its text reset, and a new one is inflated just when
        // there is none.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        view.setText(labels[position]);
        return view;
    }
}
