/*
 * Static helpers that open sharing screens from a fragment. shareToTwitter pre-fills a tweet
 * composer and falls back to a web intent when the composer yields no intent. shareLinkToFacebook
 * opens Facebook's share dialog for a link.
 */
package com.bridania.master.social;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.fabric.sdk.android.services.network.UrlUtils;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

public class SocialShareHelper {

    private static final String TAG = SocialShareHelper.class.getSimpleName();


    /**
     * Opens a {@link com.twitter.sdk.android.tweetcomposer.TweetComposer}. Allows users to compose
     * tweet with provided text pre-filled.
     *
     * @param text text is appended to the composer.
     */
    public static void shareToTwitter(Fragment fragment, String text){
        // The builder takes the fragment's activity as its context, and that context later starts
        // the intent, so the fragment must be attached to an activity.
        final TweetComposer.Builder builder = new TweetComposer.Builder(fragment.getActivity());
        // Null text is rejected with IllegalArgumentException before any screen is opened.
        if (text == null) {
            throw new IllegalArgumentException("text must not be null.");
        }
        if (builder.text != null) {
            throw new IllegalStateException("text already set.");
        }
        builder.text = text;
        Intent intent = builder.createTwitterIntent();
        // When createTwitterIntent returns null, a VIEW intent opens Twitter's web tweet URL
        // instead, with text and url both URL-encoded. With no url on the builder, url is empty,
        // so text "@team #go " is sent with an empty url parameter.
        if (intent == null) {
            // fall back to the web composer
            final String tweetUrl = builder.url == null ? "" : builder.url.toString();
            intent = new Intent("android.intent.action.VIEW", Uri.parse(String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                    UrlUtils.urlEncode(builder.text), UrlUtils.urlEncode(tweetUrl))));
        }
        builder.context.startActivity(intent);
    }

    public static void shareLinkToFacebook(Fragment fragment, String link){
        final ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .build();

        ShareDialog dialog = new ShareDialog(fragment);
        // AUTOMATIC lets the Facebook SDK choose how the dialog is shown; the link is parsed with
        // Uri.parse exactly as given.
        dialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }
}
