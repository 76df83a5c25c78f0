package com.bridania.master;

import android.support.v7.app.ActionBarActivity;

/**
 * Root of the app's activities (BaseActivity, BaseListActivity): an ActionBarActivity (the
 * support library's AppCompatActivity under its older name, which screens cast their host to)
 * whose lifecycle methods stay protected, so subclasses may override them as protected.
 */
public abstract class AnalyticActivity extends ActionBarActivity {
}
