// Stand-in for the Android support library's v4 FragmentActivity: a framework Activity that hands
// out the support FragmentManager, which works on the activity's own framework FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
