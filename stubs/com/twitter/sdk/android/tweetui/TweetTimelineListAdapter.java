/*
 * Stand-in for Twitter Kit's TweetTimelineListAdapter: a list adapter over a timeline's tweets, one
 * text row each. It loads the timeline when created.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

public class TweetTimelineListAdapter extends BaseAdapter {

    private final Context context;
    private final Timeline timeline;
    private final int styleResId;
    private final Callback<Tweet> actionCallback;
    private final TweetUi tweetUi;
    private final List<Tweet> tweets = new ArrayList<Tweet>();

    public TweetTimelineListAdapter(Context context, Timeline timeline, int styleResId, Callback<Tweet> actionCallback) {
        this(context, timeline, styleResId, actionCallback, TweetUi.getInstance());
    }

    public TweetTimelineListAdapter(Context context, Timeline timeline, int styleResId, Callback<Tweet> actionCallback, TweetUi tweetUi) {
        this.context = context;
        this.timeline = timeline;
        this.styleResId = styleResId;
        this.actionCallback = actionCallback;
        this.tweetUi = tweetUi;
        refresh(null);
    }

    /** Reloads the timeline; the callback (may be null) hears how it went. */
    public void refresh(final Callback<TimelineResult<Tweet>> callback) {
        timeline.next(new Callback<TimelineResult<Tweet>>() {
            @Override
            public void success(Result<TimelineResult<Tweet>> result) {
                tweets.clear();
                tweets.addAll(result.data.items);
                notifyDataSetChanged();
                if (callback != null) {
                    callback.success(result);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                if (callback != null) {
                    callback.failure(exception);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Twitter Kit shows each row as a styled tweet view, but this stub fills a plain TextView
        // with the tweet text, and styleResId and actionCallback are never used.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(tweets.get(position).text);
        return row;
    }

    /** Stand-in for TweetTimelineListAdapter.Builder. */
    public static class Builder {

        /**
         * Twitter Kit's builder sets these through chained methods and makes the adapter with
         * build(), but this one has only public fields and no build().
         */
        public Context context;
        public Timeline timeline;
        public Callback<Tweet> tweetActionCallback;
        public TimelineFilter timelineFilter;
        public int styleResId;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
