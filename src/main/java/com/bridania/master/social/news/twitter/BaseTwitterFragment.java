package com.bridania.master.social.news.twitter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.settings.SettingsActivity;
import com.twitter.sdk.android.core.a.p;
import com.twitter.sdk.android.core.c_2;
import com.twitter.sdk.android.core.i;
import com.twitter.sdk.android.core.n;
import com.twitter.sdk.android.tweetui.ab;
import com.twitter.sdk.android.tweetui.al;
import com.twitter.sdk.android.tweetui.am;
import com.twitter.sdk.android.tweetui.g;
import com.twitter.sdk.android.tweetui.w;

/**
 * Subclasses supply only the timeline through createTimeline; this class wires it into the list
 * adapter, pull-to-refresh and the session callback.
 */
public abstract class BaseTwitterFragment extends BaseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.social_twitter_timeline, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called on every view creation, so each new view gets a fresh timeline from the subclass.
        w timeline = createTimeline();

        al.a_2 builder = new al.a_2(this.getActivity());
        builder.b = timeline;
        builder.e = AppResources.StyleRes.tw__TweetLightWithActionsStyle;
        builder.c = sessionCallback;

        final al adapter;
        // When builder.d is left null the timeline goes to the adapter as is; otherwise it is
        // first wrapped together with builder.d.
        if (builder.d == null) {
            adapter = new al(builder.a, builder.b, builder.e, builder.c);
        } else {
            g filteredTimeline = new g(builder.b, builder.d);
            adapter = new al(builder.a, filteredTimeline, builder.e, builder.c, am.e());
        }

        final SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on explicitly, and both callbacks below turn it off, so a
                // failed refresh does not leave it spinning.
                swipeRefresh.setRefreshing(true);
                adapter.a(new com.twitter.sdk.android.core.c_2<ab<p>>() {
                    @Override
                    public void a(i<ab<p>> result) {
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void a(com.twitter.sdk.android.core.p exception) {
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(BaseTwitterFragment.this.getActivity(), AppResources.StringIds.social_refresh_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        final ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only enable pull-to-refresh when the list is scrolled to the top.
                boolean enable = false;
                // With no rows laid out, refresh stays disabled; this check runs only when the
                // scroll state changes.
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // Position 0 alone is not enough, because the first row may be partly scrolled
                    // off with a negative top.
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;

                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefresh.setEnabled(enable);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Do nothing.
            }
        });

        setListAdapter(adapter);
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated hands it to the builder.
     * A successful result needs no action.
     */
    final c_2<p> sessionCallback = new c_2<p>() {
        @Override
        public void a(i<p> result) {

        }

        @Override
        public void a(com.twitter.sdk.android.core.p exception) {
            // Only exceptions of type n open the Twitter login screen; other failures are ignored
            // here.
            if (exception instanceof n) {
                Intent intent = SettingsActivity.createTwitterLoginIntent(getActivity());
                startActivity(intent);
            }
        }
    };

    /**
     * Called from onViewCreated, once for each view the fragment creates.
     */
    protected abstract w createTimeline();
}
