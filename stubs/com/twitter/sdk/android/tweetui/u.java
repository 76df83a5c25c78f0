/* Stand-in for a Twitter Kit search timeline built from a query (obfuscated tweetui.u). */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

public class u implements Timeline {

    private final String query;
    private final String resultType;
    private final String languageCode;
    private final String untilDate;
    private final Integer maxItemsPerRequest;

    public u(String query, String resultType, String languageCode, String untilDate, Integer maxItemsPerRequest) {
        this.query = query;
        this.resultType = resultType;
        this.languageCode = languageCode;
        this.untilDate = untilDate;
        this.maxItemsPerRequest = maxItemsPerRequest;
    }

    @Override
    public void next(Callback<TimelineResult<Tweet>> callback) {
        SearchRequest.load(query, resultType, languageCode, untilDate, maxItemsPerRequest, callback);
    }

    /** The builder. */
    public static class Builder {

        public String query;
        public String languageCode;
        public String resultType;
        public String untilDate;
        public Integer maxItemsPerRequest;
    }
}
