/*
 * Stand-in for the Facebook SDK's ShareDialog (the Facebook app and its sign-in are not rebuilt): it
 * keeps the content it is asked to show and shows nothing, as for a user with no Facebook app who is
 * not signed in.
 */
package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    public enum Mode {
        AUTOMATIC
    }

    private final Fragment fragment;
    private ShareLinkContent content;
    private Mode mode;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public void show(ShareLinkContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareLinkContent content, Mode mode) {
        this.content = content;
        this.mode = mode;
    }
}
