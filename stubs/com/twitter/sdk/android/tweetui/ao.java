/* Stand-in for Twitter Kit's SearchTimeline (obfuscated tweetui.ao): the tweets that match a search query. */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.a.p;
import com.twitter.sdk.android.core.c_2;

public class ao implements w {

    private final am tweetUi;
    private final String query;
    private final String resultType;
    private final String languageCode;
    private final Integer maxItemsPerRequest;

    public ao(am tweetUi, String query, String resultType, String languageCode, Integer maxItemsPerRequest) {
        this.tweetUi = tweetUi;
        this.query = query;
        this.resultType = resultType;
        this.languageCode = languageCode;
        this.maxItemsPerRequest = maxItemsPerRequest;
    }

    @Override
    public void a(c_2<ab<p>> callback) {
        SearchRequest.load(query, resultType, languageCode, null, maxItemsPerRequest, callback);
    }

    /** Stand-in for SearchTimeline.Builder: a = kit, b = query, c = result type, d = language, e = count. */
    public static class a_2 {

        public am a = am.e();
        public String b;
        public String c;
        public String d;
        public Integer e;
    }
}
