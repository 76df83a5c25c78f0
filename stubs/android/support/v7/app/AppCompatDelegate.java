// Stand-in for the Android support library's v7 AppCompatDelegate: hands out its activity's support
// action bar, a wrapper of the framework android.app.ActionBar (null while the activity has none).
// Names as the callers write them: a() = getSupportActionBar().
package android.support.v7.app;

import android.app.Activity;

public class AppCompatDelegate {

    private final Activity activity;
    private a_2 actionBar;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public a_2 getSupportActionBar() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar == null) {
            return null;
        }
        if (actionBar == null || actionBar.bar != bar) {
            actionBar = new a_2(bar);
        }
        return actionBar;
    }

    public a_2 a() {
        return getSupportActionBar();
    }
}
