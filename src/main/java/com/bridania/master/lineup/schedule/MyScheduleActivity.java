/*
 * Hosts MyScheduleFragment in the content frame and answers the fragment's request to show the
 * lineup by starting LineupTabActivity on top of this screen.
 */
package com.bridania.master.lineup.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.lineup.LineupTabActivity;

/**
 * The user's schedule on a screen of its own.
 */
public class MyScheduleActivity extends BaseActivity implements LineupClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyScheduleActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppResources.StringIds.AP_LINEUP_TITLE_MY_SCHEDULE);
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.content_frame, new MyScheduleFragment()).commit();
        }
    }

    @Override
    public void onClickLineup() {
        startActivity(LineupTabActivity.createIntent(this));
    }
}
