package com.bridania.master.developer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseProvider;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The developer screens, opened from settings: the presence details above the social details, and
 * below them the recorded proximity rules, listed when the presence screen's Beacon logs button
 * is pressed. Each details screen makes its own toolbar the action bar, whose up arrow closes this.
 */
public class DeveloperActivity extends AppCompatActivity implements DeveloperViewPresenceDetailsFragment.OnClickPresenceLogsCallback, RecordedRuleAdapter.ItemCountListener {

    private RecordedRuleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer_activity);
        adapter = new RecordedRuleAdapter(this, new ArrayList<RecordedRule>(), this);
        ((RecyclerView) findViewById(R.id.developer_logs_list)).setAdapter(adapter);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.developer_presence_frame, new DeveloperViewPresenceDetailsFragment())
                    .replace(R.id.developer_social_frame, new DeveloperViewSocialDetailsFragment()).commit();
        }
    }

    /** Lists the recorded rules of every type. */
    @Override
    public void onPresenceLogsClick() {
        // Creating the table's adapter points the queries on RecordedRule at the active app's
        // proximity database.
        new RecordedRuleObjectAdapter(new DatabaseDefinition(DatabaseProvider.getProximityDatabase().getWritableDatabase()));
        List<RecordedRule> rules = new ArrayList<RecordedRule>();
        for (RecordedRule.RecordedRuleType type : RecordedRule.RecordedRuleType.values()) {
            rules.addAll(RecordedRuleQueries.getRecordsByType(type));
        }
        adapter.setItems(rules);
    }

    @Override
    public void onItemCountChanged(int count) {
        ((TextView) findViewById(R.id.developer_logs_count)).setText("Recorded rules: " + count);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
