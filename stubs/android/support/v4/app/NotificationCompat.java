// Stand-in for the Android support library's v4 NotificationCompat: its Builder fills a framework
// Notification.Builder. Names as the callers write them: a(int) = setSmallIcon,
// a(CharSequence) = setContentTitle, b(CharSequence) = setContentText, field d = the content intent,
// b() = build().
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        private final Context context;
        private int smallIcon;
        private CharSequence contentTitle;
        private CharSequence contentText;
        public PendingIntent d;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder a(int icon) {
            smallIcon = icon;
            return this;
        }

        public Builder a(CharSequence title) {
            contentTitle = title;
            return this;
        }

        public Builder b(CharSequence text) {
            contentText = text;
            return this;
        }

        public Notification b() {
            return new Notification.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(d)
                    .build();
        }
    }
}
