package com.bridania.master.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of a source adapter with header rows between them. Before each source row every
 * factory, in list order, is asked whether a header goes between the previous item (null before
 * the first) and this one, and adds its header row if so. Header rows have no item (getItem gives
 * null), id -1 and cannot be clicked. The rows are worked out again whenever the source or this
 * adapter is notified of a change.
 */
public class CompositeAdapter<T> extends AbstractListAdapter {

    private final ListAdapter source;
    private final List<ViewFactory<T>> factories;

    /** Per row: the source position, or -(factory index + 1) for a header row. */
    private final List<Integer> rowKinds = new ArrayList<Integer>();
    /** Per row: the source position of the row's item (for headers, the item they precede). */
    private final List<Integer> rowItems = new ArrayList<Integer>();

    public CompositeAdapter(ListAdapter source, List<? extends ViewFactory<T>> factories) {
        this.source = source;
        this.factories = new ArrayList<ViewFactory<T>>(factories);
        buildRows();
        source.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                buildRows();
                notifyDataSetInvalidated();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void buildRows() {
        rowKinds.clear();
        rowItems.clear();
        T previous = null;
        for (int i = 0; i < source.getCount(); i++) {
            T current = (T) source.getItem(i);
            for (int f = 0; f < factories.size(); f++) {
                if (factories.get(f).needsHeader(previous, current)) {
                    rowKinds.add(-(f + 1));
                    rowItems.add(i);
                }
            }
            rowKinds.add(i);
            rowItems.add(i);
            previous = current;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        buildRows();
        super.notifyDataSetChanged();
    }

    private boolean isHeader(int position) {
        return rowKinds.get(position) < 0;
    }

    @Override
    public int getCount() {
        return rowKinds.size();
    }

    /** The source item of an item row; null for a header row or a position past the end. */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= rowKinds.size() || isHeader(position)) {
            return null;
        }
        return source.getItem(rowKinds.get(position));
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position)) {
            return -1;
        }
        return source.getItemId(rowKinds.get(position));
    }

    @Override
    public int getViewTypeCount() {
        return source.getViewTypeCount() + factories.size();
    }

    @Override
    public int getItemViewType(int position) {
        int kind = rowKinds.get(position);
        if (kind < 0) {
            return source.getViewTypeCount() - kind - 1;
        }
        return source.getItemViewType(kind);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position) && source.isEnabled(rowKinds.get(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int kind = rowKinds.get(position);
        if (kind < 0) {
            T item = (T) source.getItem(rowItems.get(position));
            return factories.get(-kind - 1).createHeaderView(item, convertView);
        }
        return source.getView(kind, convertView, parent);
    }

    /**
     * Makes the header rows of a CompositeAdapter. A factory holds no rows of its own.
     */
    public static abstract class ViewFactory<T> extends AbstractListAdapter {

        /** The header row shown before item; convertView is an earlier header of this factory, or null. */
        public abstract View createHeaderView(T item, View convertView);

        /** Whether a header goes between previous (null before the first item) and next. */
        public abstract boolean needsHeader(T previous, T next);

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            throw new IndexOutOfBoundsException("A header factory has no rows: " + position);
        }
    }
}
