/* Stand-in for the Facebook SDK's ShareLinkContent: a link and its description, to share. */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK class, this stub has no getters, so the Builder's link and description are never
 * read back.
 */
public final class ShareLinkContent {

    private final Uri contentUrl;
    private final String contentDescription;

    private ShareLinkContent(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.contentDescription = builder.contentDescription;
    }

    public static final class Builder {

        private Uri contentUrl;
        private String contentDescription;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
