package com.bridania.master.social.news.twitter;

import com.bridania.master.preferences.AppSettings;
import com.twitter.sdk.android.tweetui.ao;
import com.twitter.sdk.android.tweetui.w;

public class TwitterNewsFragment extends BaseTwitterFragment {

    @Override
    protected final w createTimeline() {
        ao.a_2 builder = new ao.a_2();
        // The search query from settings is the only builder field set; the others are passed as
        // the builder holds them.
        builder.b = AppSettings.getTwitterSettings().getSearchQuery();
        return new ao(builder.a, builder.b, builder.c, builder.d, builder.e);
    }
}
