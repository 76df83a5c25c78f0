// Stand-in for the Android support library's v7 ActionBar under the obfuscated name the callers also
// write (android.support.v7.app.a_2): the support action bar that AppCompatDelegate hands out, so
// it can be held both as a_2 and as ActionBar.
package android.support.v7.app;

public class a_2 extends ActionBar {

    a_2(android.app.ActionBar bar) {
        super(bar);
    }
}
