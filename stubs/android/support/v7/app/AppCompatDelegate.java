// Stand-in for the Android support library's v7 AppCompatDelegate: hands out its activity's support
// action bar, a wrapper of the framework android.app.ActionBar (null while the activity has none).
package android.support.v7.app;

import android.app.Activity;

public class AppCompatDelegate {

    private final Activity activity;
    private ActionBar actionBar;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar == null) {
            return null;
        }
        if (actionBar == null || actionBar.bar != bar) {
            actionBar = new ActionBar(bar);
        }
        return actionBar;
    }
}
