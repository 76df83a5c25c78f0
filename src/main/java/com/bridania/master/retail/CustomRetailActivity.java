package com.bridania.master.retail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.base.PagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A retail screen of chosen pin categories: the tag lists their ids, separated by commas (for
 * example "1,2"), one tab each in that order, under the given title.
 */
public class CustomRetailActivity extends PagerActivity {

    private static final String EXTRA_CATEGORIES = "retail_categories";
    private static final String EXTRA_TITLE = "retail_title";

    public static Intent createIntent(Context context, String tag, String title) {
        Intent intent = new Intent(context, CustomRetailActivity.class);
        intent.putExtra(EXTRA_CATEGORIES, tag);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        List<CategoryPagerAdapter.TabItem> tabs = new ArrayList<CategoryPagerAdapter.TabItem>();
        for (String id : getIntent().getStringExtra(EXTRA_CATEGORIES).split(",")) {
            tabs.add(ConfigurableRetailTabActivity.categoryTab(Long.parseLong(id.trim())));
        }
        setPagerAdapter(new CategoryPagerAdapter(this, tabs));
    }
}
