/*
 * Points the shared web fragment at the Instagram tag page for the configured hashtag. It does
 * this by filling the "webview_url" argument before the base class builds its view.
 */
package com.bridania.master.social.instagram;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridania.master.config.SettingsProvider;
import com.bridania.master.web.WebFragment;

/**
 * The Instagram page of the festival's hashtag (the social settings' Instagram hashtag).
 */
public class InstagramSocialWebFragment extends WebFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A URL already in the arguments is kept. Uri.encode escapes characters such as spaces or
        // '#' in the hashtag so the path stays valid.
        if (!args.containsKey("webview_url")) {
            String hashtag = SettingsProvider.getSocialSettings().getInstagramHashtag();
            args.putString("webview_url", "https://www.instagram.com/explore/tags/" + Uri.encode(hashtag) + "/");
            setArguments(args);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
