package com.bridania.master.social.news;

import com.bridania.master.R;

/**
 * Keys of the tags that news rows carry for the click handlers of their host activity.
 */
public final class NewsViewTags {

    /**
     * The row's NewsItem, read by NewsAndSocialTabActivity.onClickShare.
     */
    public static final int NEWS_ITEM = R.id.news_item;

    private NewsViewTags() {
    }
}
