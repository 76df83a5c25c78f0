// Stand-in for the Android support library's v4 FragmentManager: works on the framework
// android.app.FragmentManager, where each support Fragment is held as its framework host.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment found = manager.findFragmentByTag(tag);
        return found instanceof Fragment.Host ? ((Fragment.Host) found).fragment() : null;
    }
}
