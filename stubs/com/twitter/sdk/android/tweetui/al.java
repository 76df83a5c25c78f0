/*
 * Stand-in for Twitter Kit's TweetTimelineListAdapter (obfuscated tweetui.al): a list adapter over a
 * timeline's tweets, one text row each. It loads the timeline when created; a(callback) = refresh.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.a.p;
import com.twitter.sdk.android.core.c_2;
import com.twitter.sdk.android.core.i;

import java.util.ArrayList;
import java.util.List;

public class al extends BaseAdapter {

    private final Context context;
    private final w timeline;
    private final int styleResId;
    private final c_2<p> actionCallback;
    private final am tweetUi;
    private final List<p> tweets = new ArrayList<p>();

    public al(Context context, w timeline, int styleResId, c_2<p> actionCallback) {
        this(context, timeline, styleResId, actionCallback, am.e());
    }

    public al(Context context, w timeline, int styleResId, c_2<p> actionCallback, am tweetUi) {
        this.context = context;
        this.timeline = timeline;
        this.styleResId = styleResId;
        this.actionCallback = actionCallback;
        this.tweetUi = tweetUi;
        a(null);
    }

    /** Reloads the timeline; the callback (may be null) hears how it went. */
    public void a(final c_2<ab<p>> callback) {
        timeline.a(new c_2<ab<p>>() {
            @Override
            public void a(i<ab<p>> result) {
                tweets.clear();
                tweets.addAll(result.data.items);
                notifyDataSetChanged();
                if (callback != null) {
                    callback.a(result);
                }
            }

            @Override
            public void a(com.twitter.sdk.android.core.p exception) {
                if (callback != null) {
                    callback.a(exception);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public p getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(tweets.get(position).text);
        return row;
    }

    /** Stand-in for TweetTimelineListAdapter.Builder: a = context, b = timeline, c = action callback, d = filter, e = style. */
    public static class a_2 {

        public Context a;
        public w b;
        public c_2<p> c;
        public TimelineFilter d;
        public int e;

        public a_2(Context context) {
            this.a = context;
        }
    }
}
