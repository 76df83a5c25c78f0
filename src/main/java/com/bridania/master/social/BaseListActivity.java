package com.bridania.master.social;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridania.master.AnalyticActivity;
import com.bridania.master.AppResources;

/**
 * Base list activity that sets up some things we need to be able to add to a listview how we want to with the way our
 * layout files our built.
 */
public abstract class BaseListActivity extends AnalyticActivity {

    /**
     * Set in onCreate and never null after it returns, because onCreate throws if the layout lacks
     * android.R.id.list.
     */
    protected ListView listView;

    private final int layoutResId;

    private final int headerHeightDp;

    /**
     * Every public instance uses base_list_activity. The header height is fixed at 5dp whatever
     * the chained constructors pass.
     */
    public BaseListActivity() {
        this(AppResources.LayoutRes.base_list_activity);
    }

    private BaseListActivity(int layoutResId) {
        this(layoutResId, (byte) 0);
    }

    /**
     * Create a list base activity with the specified layout and main listview.
     * @param layoutResId - the layout for the view
     * @param unused - not used; the header view height is always 5dp
     */
    private BaseListActivity(int layoutResId, byte unused){
        this.layoutResId = layoutResId;
        this.headerHeightDp = 5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(layoutResId);

        // The layout must contain a ListView with id android.R.id.list; otherwise onCreate throws
        // IllegalStateException.
        this.listView = (ListView) findViewById(android.R.id.list);

        if (this.listView == null) {
            throw new IllegalStateException("Could not find a view with id android.R.id.list");
        }

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // intentionally empty
            }
        });

        // add a spacer header to the list view
        View header = new View(this);
        // The header is 1px wide and 5dp tall, converted to pixels and truncated by the cast; e.g.
        // a density of 1.5 gives 7.5, so 7px.
        header.setLayoutParams(new AbsListView.LayoutParams(1, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.headerHeightDp, getResources().getDisplayMetrics())));
        // With this header, ListView click positions are offset by one: position 0 is the spacer,
        // not the first adapter item.
        this.listView.addHeaderView(header);
    }

    /**
     * Call only after onCreate. The list's parent must be a ViewGroup, and emptyView must not
     * already have a parent, or addView throws.
     */
    public void setEmptyView(View emptyView){
        ViewGroup listViewParentLayout = (ViewGroup)listView.getParent();
        listViewParentLayout.addView(emptyView);
        listView.setEmptyView(emptyView);
    }

}
