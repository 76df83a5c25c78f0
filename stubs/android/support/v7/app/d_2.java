// Stand-in for the Android support library's v7 AlertDialog under its obfuscated name (d_2), for its
// Builder (d_2.a_2), which fills a framework android.app.AlertDialog.Builder. Names as the callers
// write them: a(int) = setTitle, a(CharSequence) = setMessage, b() = show().
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;

public class d_2 {

    private d_2() {
    }

    public static class a_2 {
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a_2 a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public a_2 a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public AlertDialog b() {
            return builder.show();
        }
    }
}
