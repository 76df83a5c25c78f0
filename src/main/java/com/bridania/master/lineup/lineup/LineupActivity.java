/*
 * Hosts a LineupFragment and hands it a lineup filter id from the launching intent only when that
 * id names a known event type. onCreate reads the "from_timeline" flag into a field and the
 * "default_extra" string. If the string parses as a long that appears among the event type ids, it
 * is put into the fragment arguments under "lineup_filter_id". Otherwise the fragment gets an
 * empty bundle. The fragment is then added to the content frame.
 */
package com.bridania.master.lineup.lineup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.util.BundleUtil;

import java.util.List;

/**
 * LineupActivity.java
 * Activity that holds the {@link LineupFragment}.
 */
public class LineupActivity extends BaseActivity {
    private static final String TAG = LineupActivity.class.getSimpleName();

    private boolean fromTimeline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag defaults to false when the extra or the extras bundle is absent.
        fromTimeline = BundleUtil.getBoolean("from_timeline", Boolean.valueOf(false), getIntent().getExtras());

        Bundle args = new Bundle();
        final String defaultExtra = BundleUtil.getString("default_extra", null, getIntent().getExtras());
        // A null or empty extra skips the lookup entirely.
        if(!TextUtils.isEmpty(defaultExtra)) {
            try {
                // "12" parses to 12, while a value like "abc" throws and is caught below, leaving
                // args without a filter id.
                long lineupId = Long.valueOf(defaultExtra);

                List<Long> eventTypeIds = EventQuery.getEventTypeIds(DatabaseProvider.getAppDatabase());
                if(eventTypeIds.contains(lineupId)) {
                    args.putLong("lineup_filter_id", lineupId);
                } else {
                    String.format("A default value existed but a matching eventType was not found:%s", defaultExtra);
                }
            } catch (Exception e) {
                String.format("A default value existed but it was not what was expected:%s", defaultExtra);
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Fragment.instantiate creates the fragment by class name and attaches args as its
        // arguments.
        ft.add(AppResources.IdRes.content_frame, Fragment.instantiate(this, LineupFragment.class.getName(), args));

        ft.commit();
    }
}
