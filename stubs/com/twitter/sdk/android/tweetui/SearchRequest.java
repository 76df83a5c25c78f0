/*
 * Stand-in for Twitter Kit's search API call (used by the search timelines SearchTimeline and u): GET
 * <base>/1.1/search/tweets.json?q=... on a background thread, where <base> is the system property
 * "twitter.api.url" (there is no default host). The answer's "statuses" array gives the tweets
 * ("id", "text"); the callback runs on the main thread.
 */
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class SearchRequest {

    static final String API_URL_PROPERTY = "twitter.api.url";

    private SearchRequest() {
    }

    static void load(final String query, final String resultType, final String languageCode,
            final String untilDate, final Integer maxItemsPerRequest, final Callback<TimelineResult<Tweet>> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final TimelineResult<Tweet> result = new TimelineResult<Tweet>(fetch(url(query, resultType, languageCode, untilDate, maxItemsPerRequest)));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(new Result<TimelineResult<Tweet>>(result));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(new TwitterException("Twitter search failed", e));
                        }
                    });
                }
            }
        }).start();
    }

    private static String url(String query, String resultType, String languageCode, String untilDate,
            Integer maxItemsPerRequest) throws IOException {
        String base = System.getProperty(API_URL_PROPERTY);
        if (base == null) {
            throw new IOException("No Twitter API URL: set " + API_URL_PROPERTY);
        }
        // A null query reaches the callback as a failure here, while Twitter Kit's
        // SearchTimeline.Builder.build() throws IllegalStateException.
        if (query == null) {
            throw new IOException("query must not be null");
        }
        StringBuilder url = new StringBuilder(base).append("/1.1/search/tweets.json?q=")
                .append(URLEncoder.encode(query, "UTF-8"));
        if (resultType != null) {
            url.append("&result_type=").append(URLEncoder.encode(resultType, "UTF-8"));
        }
        if (languageCode != null) {
            url.append("&lang=").append(URLEncoder.encode(languageCode, "UTF-8"));
        }
        if (untilDate != null) {
            url.append("&until=").append(URLEncoder.encode(untilDate, "UTF-8"));
        }
        if (maxItemsPerRequest != null) {
            url.append("&count=").append(maxItemsPerRequest);
        }
        return url.toString();
    }

    private static List<Tweet> fetch(String url) throws Exception {
        // Sends no authorization header; Twitter Kit signs its search requests with a guest or
        // user token.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONArray statuses = new JSONObject(body.toString("UTF-8")).getJSONArray("statuses");
            List<Tweet> tweets = new ArrayList<Tweet>();
            for (int k = 0; k < statuses.length(); k++) {
                JSONObject status = statuses.getJSONObject(k);
                tweets.add(new Tweet(status.getLong("id"), status.getString("text")));
            }
            return tweets;
        } finally {
            connection.disconnect();
        }
    }
}
