/*
 * Shows the lineup of one event type. It reads the type id extra and titles the screen with the
 * type's name when the type loads. On first creation, it puts a SingleEventTypeLineupFragment in
 * the content frame, passing the same id under "lineup_filter_id".
 */
package com.bridania.master.lineup.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.lineup.lineup.SingleEventTypeLineupFragment;
import com.bridania.master.model.EventType;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;

/**
 * The lineup of one event type, titled with the type's name.
 */
public class EventTypeListActivity extends BaseActivity {

    private static final String EXTRA_EVENT_TYPE_ID = "lineup_filter_id";

    public static Intent createIntent(Context context, long eventTypeId) {
        Intent intent = new Intent(context, EventTypeListActivity.class);
        intent.putExtra(EXTRA_EVENT_TYPE_ID, eventTypeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -3 is used when the extra is missing; the fragment then gets -3 too, and the title stays
        // unset if no type loads for it.
        long eventTypeId = getIntent().getLongExtra(EXTRA_EVENT_TYPE_ID, -3L);
        EventType eventType = (EventType) ModelManager.getInstance().getModel(Model.ModelType.EVENT_TYPE, eventTypeId, true);
        if (eventType != null) {
            setTitle(eventType.name);
        }

        // This runs only on first creation, because after re-creation the fragment manager
        // restores the fragment itself, and replacing again would build a second one.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putLong("lineup_filter_id", eventTypeId);
            Fragment fragment = Fragment.instantiate(this, SingleEventTypeLineupFragment.class.getName(), args);
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.content_frame, fragment).commit();
        }
    }
}
