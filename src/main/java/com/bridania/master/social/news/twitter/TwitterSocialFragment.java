package com.bridania.master.social.news.twitter;

import com.bridania.master.preferences.AppSettings;
import com.twitter.sdk.android.tweetui.u;
import com.twitter.sdk.android.tweetui.w;

public class TwitterSocialFragment extends BaseTwitterFragment {

    @Override
    protected final w createTimeline() {
        u.a_2 builder = new u.a_2();
        // "#" is prefixed so the setting is searched as a hashtag, e.g. "fest" becomes "#fest".
        builder.a = "#" + AppSettings.getTwitterSettings().getHashtag();
        if (builder.a == null) {
            throw new IllegalStateException("query must not be null");
        }
        return new u(builder.a, builder.c, builder.b, builder.d, builder.e);
    }
}
