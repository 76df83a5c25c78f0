package com.bridania.master.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters. Subclasses supply the rows through getCount, getItem,
 * getItemId and getView.
 */
public abstract class AbstractListAdapter extends BaseAdapter {
}
