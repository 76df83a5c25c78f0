/*
 * Gives BaseTwitterFragment a search timeline whose query is the search query from the Twitter
 * settings. Every other SearchTimeline option keeps the builder's default value.
 */
package com.bridania.master.social.news.twitter;

import com.bridania.master.preferences.AppSettings;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.Timeline;

public class TwitterNewsFragment extends BaseTwitterFragment {

    @Override
    protected final Timeline createTimeline() {
        SearchTimeline.Builder builder = new SearchTimeline.Builder();
        builder.query = AppSettings.getTwitterSettings().getSearchQuery();
        return new SearchTimeline(builder.tweetUi, builder.query, builder.resultType, builder.languageCode, builder.maxItemsPerRequest);
    }
}
