/*
 * Shows a Twitter timeline in a pull-to-refresh list. Subclasses supply the Timeline through
 * createTimeline, and onViewCreated wraps it in a TweetTimelineListAdapter with a light style and
 * sessionCallback as its tweet action callback. A SwipeRefreshLayout starts adapter.refresh and
 * clears its spinner on either outcome. A scroll listener on the list enables that gesture only
 * while the list rests at its very top. Tweet action failures that are authentication errors open
 * the Twitter login screen.
 */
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
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.FilterTimeline;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.TweetUi;

/**
 * Subclasses only choose the timeline; layout, adapter, refresh and login handling all live here.
 */
public abstract class BaseTwitterFragment extends BaseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain both swipe_refresh_layout and android.R.id.list,
        // because onViewCreated casts each lookup without a null check.
        return inflater.inflate(AppResources.LayoutRes.social_twitter_timeline, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // createTimeline is called once per view creation, so a recreated view gets a fresh
        // timeline and adapter.
        Timeline timeline = createTimeline();

        // The builder serves only as a holder of settings; the adapter is constructed directly
        // from its fields below.
        TweetTimelineListAdapter.Builder builder = new TweetTimelineListAdapter.Builder(this.getActivity());
        builder.timeline = timeline;
        builder.styleResId = AppResources.StyleRes.tw__TweetLightWithActionsStyle;
        builder.tweetActionCallback = sessionCallback;

        final TweetTimelineListAdapter adapter;
        // When builder.timelineFilter is left null the timeline goes to the adapter as is; otherwise
        // it is first wrapped together with builder.timelineFilter.
        if (builder.timelineFilter == null) {
            adapter = new TweetTimelineListAdapter(builder.context, builder.timeline, builder.styleResId, builder.tweetActionCallback);
        } else {
            FilterTimeline filteredTimeline = new FilterTimeline(builder.timeline, builder.timelineFilter);
            adapter = new TweetTimelineListAdapter(builder.context, filteredTimeline, builder.styleResId, builder.tweetActionCallback, TweetUi.getInstance());
        }

        // swipeRefresh and adapter are final so the anonymous listeners below can capture them.
        final SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is forced on here, and both callbacks turn it off again; only a
                // failure also shows a toast.
                swipeRefresh.setRefreshing(true);
                adapter.refresh(new Callback<TimelineResult<Tweet>>() {
                    @Override
                    public void success(Result<TimelineResult<Tweet>> result) {
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void failure(TwitterException exception) {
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
                // With no rows laid out, getChildAt(0) would be null, so an empty list leaves
                // enable false and pull-to-refresh off.
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // Position 0 alone is not enough: the first row may be partly scrolled off,
                    // for example with a top of -40, and then refreshing stays disabled.
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;

                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // The enabled state changes only when the scroll state changes, not on every
                // scroll step.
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
     * Created with the fragment and handed to the adapter as its tweet action callback; successful
     * actions need no handling.
     */
    final Callback<Tweet> sessionCallback = new Callback<Tweet>() {
        @Override
        public void success(Result<Tweet> result) {

        }

        @Override
        public void failure(TwitterException exception) {
            // Only a TwitterAuthException opens the Twitter login screen; other failures are
            // ignored here.
            if (exception instanceof TwitterAuthException) {
                // Only in this branch is the settings activity's login intent started, so the user
                // can sign in and retry the action.
                Intent intent = SettingsActivity.createTwitterLoginIntent(getActivity());
                startActivity(intent);
            }
        }
    };

    /**
     * Called from onViewCreated; the returned timeline feeds the list adapter.
     */
    protected abstract Timeline createTimeline();
}
