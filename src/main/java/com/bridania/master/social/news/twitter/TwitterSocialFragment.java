/*
 * Gives BaseTwitterFragment a timeline built with u from a hashtag query. The configured hashtag
 * gets a leading '#', and the other options come unchanged from u.Builder.
 */
package com.bridania.master.social.news.twitter;

import com.bridania.master.preferences.AppSettings;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.u;

public class TwitterSocialFragment extends BaseTwitterFragment {

    @Override
    protected final Timeline createTimeline() {
        u.Builder builder = new u.Builder();
        // For example, a configured hashtag of music gives the query #music.
        builder.query = "#" + AppSettings.getTwitterSettings().getHashtag();
        if (builder.query == null) {
            throw new IllegalStateException("query must not be null");
        }
        return new u(builder.query, builder.resultType, builder.languageCode, builder.untilDate, builder.maxItemsPerRequest);
    }
}
