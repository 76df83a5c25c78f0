// Stand-in for the Android support library's v7 ActionBarActivity: the older name of
// AppCompatActivity, which it extends unchanged.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
