/* Stand-in for Twitter Kit's SearchTimeline: the tweets that match a search query. */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

public class SearchTimeline implements Timeline {

    private final TweetUi tweetUi;
    private final String query;
    private final String resultType;
    private final String languageCode;
    private final Integer maxItemsPerRequest;

    public SearchTimeline(TweetUi tweetUi, String query, String resultType, String languageCode, Integer maxItemsPerRequest) {
        this.tweetUi = tweetUi;
        this.query = query;
        this.resultType = resultType;
        this.languageCode = languageCode;
        this.maxItemsPerRequest = maxItemsPerRequest;
    }

    @Override
    public void next(Callback<TimelineResult<Tweet>> callback) {
        SearchRequest.load(query, resultType, languageCode, null, maxItemsPerRequest, callback);
    }

    /** Stand-in for SearchTimeline.Builder. */
    public static class Builder {

        /**
         * Unlike Twitter Kit's builder, which sets each option through a chained method and makes
         * the timeline with build(), this one only holds public fields.
         */
        public TweetUi tweetUi = TweetUi.getInstance();
        public String query;
        public String resultType;
        public String languageCode;
        public Integer maxItemsPerRequest;
    }
}
