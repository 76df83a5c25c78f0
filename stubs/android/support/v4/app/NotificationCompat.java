// Stand-in for the Android support library's v4 NotificationCompat: its Builder fills a framework
// Notification.Builder. Callers set the content intent in its field mContentIntent directly.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    /**
     * Keeps only the small icon, title, text and content intent; the support library's builder
     * also sets priority, sound, auto-cancel and more.
     */
    public static class Builder {
        private final Context context;
        private int smallIcon;
        private CharSequence contentTitle;
        private CharSequence contentText;
        public PendingIntent mContentIntent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSmallIcon(int icon) {
            smallIcon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            contentTitle = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            contentText = text;
            return this;
        }

        public Notification build() {
            return new Notification.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(mContentIntent)
                    .build();
        }
    }
}
