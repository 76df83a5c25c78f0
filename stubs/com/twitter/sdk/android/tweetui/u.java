/* Stand-in for a Twitter Kit search timeline built from a query (obfuscated tweetui.u). */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.a.p;
import com.twitter.sdk.android.core.c_2;

public class u implements w {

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
    public void a(c_2<ab<p>> callback) {
        SearchRequest.load(query, resultType, languageCode, untilDate, maxItemsPerRequest, callback);
    }

    /** The builder: a = query, b = language, c = result type, d = until date, e = count. */
    public static class a_2 {

        public String a;
        public String b;
        public String c;
        public String d;
        public Integer e;
    }
}
