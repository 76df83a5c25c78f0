package com.bridania.master.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of a tab pager: one fragment per TabItem, in list order, titled with the item's title.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final FragmentActivity activity;
    private final List<TabItem> items;
    private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public CategoryPagerAdapter(FragmentActivity activity, List<TabItem> items) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.items = new ArrayList<TabItem>(items);
    }

    @Override
    public Fragment getItem(int position) {
        TabItem item = items.get(position);
        return Fragment.instantiate(activity, item.fragmentClass.getName(), item.args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position);
    }

    public CharSequence getTabTitle(int position) {
        return items.get(position).title;
    }

    /** The fragment shown on the page, or null while the pager has not made it. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /** The page of the tab with the given tag, or -1 if there is none. */
    public int getPositionForTag(String tag) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).tag != null && items.get(i).tag.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One tab: the fragment class shown on its page with its arguments, the tab's title, the tag
     * the tab is found by, and the order it is sorted in.
     */
    public static class TabItem {

        public final Class<?> fragmentClass;
        public final String title;
        public final String tag;
        public final Bundle args;
        public final int sortOrder;

        public TabItem(Class<?> fragmentClass, String title, String tag) {
            this(fragmentClass, title, tag, null, 0);
        }

        public TabItem(Class<?> fragmentClass, String title, String tag, Bundle args) {
            this(fragmentClass, title, tag, args, 0);
        }

        public TabItem(Class<?> fragmentClass, String title, String tag, int sortOrder) {
            this(fragmentClass, title, tag, null, sortOrder);
        }

        public TabItem(Class<?> fragmentClass, String title, String tag, Bundle args, int sortOrder) {
            this.fragmentClass = fragmentClass;
            this.title = title;
            this.tag = tag;
            this.args = args;
            this.sortOrder = sortOrder;
        }
    }
}
