package com.bridania.master;

import android.app.Activity;
import android.os.Bundle;

/**
 * The main screen that the start opens.
 */
public class LandingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);
    }
}
