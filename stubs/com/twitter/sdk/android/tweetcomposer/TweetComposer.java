/* Stand-in for Twitter Kit's TweetComposer. */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.net.URL;

public class TweetComposer {

    /** Stand-in for TweetComposer.Builder. */
    public static class Builder {

        /**
         * Read and set directly here; Twitter Kit's Builder keeps these private and sets them
         * through text() and url().
         */
        public final Context context;
        public String text;
        public URL url;

        /**
         * No null check here; Twitter Kit's Builder throws IllegalArgumentException for a null
         * context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /** An intent that shares the text (and URL) with the installed Twitter app, or null when it is not installed. */
        public Intent createTwitterIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            StringBuilder text = new StringBuilder();
            if (this.text != null) {
                text.append(this.text);
            }
            if (url != null) {
                text.append(text.length() > 0 ? " " : "").append(url);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            intent.setType("text/plain");
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    return intent;
                }
            }
            return null;
        }
    }
}
