/* Stand-in for Twitter Kit's TweetComposer (obfuscated tweetcomposer.n). */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.net.URL;

public class n {

    /** Stand-in for TweetComposer.Builder: a = context, b = text, c = URL; a() = the Twitter app's share intent. */
    public static class a_2 {

        public final Context a;
        public String b;
        public URL c;

        public a_2(Context context) {
            this.a = context;
        }

        /** An intent that shares the text (and URL) with the installed Twitter app, or null when it is not installed. */
        public Intent a() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            StringBuilder text = new StringBuilder();
            if (b != null) {
                text.append(b);
            }
            if (c != null) {
                text.append(text.length() > 0 ? " " : "").append(c);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            intent.setType("text/plain");
            for (ResolveInfo info : a.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    return intent;
                }
            }
            return null;
        }
    }
}
