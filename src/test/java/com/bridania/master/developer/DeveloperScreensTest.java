package com.bridania.master.developer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;
import com.facebook.AccessToken;
import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.e.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Nothing in the app opens the developer screens or records rules, so the tests host them as
 * their code asks: in an AppCompatActivity that takes the logs button, and the rule table on a
 * DBFlow database definition over the active app's proximity database.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {

    /** No window action bar: the fragments set their own toolbar. */
    public static class Host extends AppCompatActivity implements DeveloperViewPresenceDetailsFragment.OnClickPresenceLogsCallback {
        int logsClicks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.R.style.Theme_Material_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.content_frame);
            setContentView(content);
        }

        @Override
        public void onPresenceLogsClick() {
            logsClicks++;
        }

        void show(Fragment fragment) {
            getSupportFragmentManager().beginTransaction().b(R.id.content_frame, fragment).commit();
            ShadowLooper.idleMainLooper();
        }

        String text(int id) {
            return ((TextView) findViewById(id)).getText().toString();
        }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
    }

    @After
    public void tearDown() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void theDetailsScreensShowPresenceAndSocialSettingsAndPassOnTheLogsButton() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        host.show(new DeveloperViewPresenceDetailsFragment());
        assertEquals(context.getString(R.string.GP_PRESENCE_ENDPOINT), host.text(R.id.details_presence_endpoint_value_textview));
        assertEquals(context.getString(R.string.GP_PRESENCE_TOKEN), host.text(R.id.details_presence_token_value_textview));
        assertEquals(String.valueOf(context.getResources().getInteger(R.integer.GP_APP_ID)), host.text(R.id.details_app_id_value_textview));
        host.findViewById(R.id.presence_details_beacon_logs_button).performClick();
        assertEquals(1, host.logsClicks);

        host.show(new DeveloperViewSocialDetailsFragment());
        assertEquals("fb-token", host.text(R.id.details_facebook_token_value_textview));
        assertEquals(context.getString(R.string.GP_FACEBOOK_APP_ID), host.text(R.id.details_facebook_app_id_value_textview));
    }

    /** Stores a rule as DBFlow saves a model: the adapter's insert, then the new id. */
    private static void record(RecordedRuleObjectAdapter table, long ruleId, String name, RecordedRule.RecordedRuleType type) {
        RecordedRule rule = new RecordedRule();
        rule.ruleId = ruleId;
        rule.name = name;
        rule.type = type;
        rule.timestamp = 1500000000L;
        SQLiteStatement insert = table.getWritableDatabase().compileStatement(table.c());
        table.a(new f(insert), rule);
        table.a(rule, insert.executeInsert());
    }

    private static List<Long> ids(List<RecordedRule> rules) {
        List<Long> ids = new ArrayList<Long>();
        for (RecordedRule rule : rules) {
            ids.add(rule.id);
        }
        return ids;
    }

    @Test
    public void theRuleLogFindsRulesByIdNewestFirstOrByTypeAndListsThem() throws Exception {
        RecordedRuleObjectAdapter table = new RecordedRuleObjectAdapter(new b_2(DatabaseProvider.getProximityDatabase().getWritableDatabase()));
        record(table, 7, "Main gate", RecordedRule.RecordedRuleType.GEOFENCE);
        record(table, 5, "Beer tent", RecordedRule.RecordedRuleType.BEACON);
        record(table, 7, "Main gate", RecordedRule.RecordedRuleType.GEOFENCE);
        record(table, 9, "Stage", RecordedRule.RecordedRuleType.GEOFENCE);

        assertEquals(Arrays.asList(3L, 2L, 1L), ids(RecordedRuleQueries.getRecordsByIds(new long[] {5, 7})));
        List<RecordedRule> geofences = RecordedRuleQueries.getRecordsByType(RecordedRule.RecordedRuleType.GEOFENCE);
        assertEquals(Arrays.asList(1L, 3L, 4L), ids(geofences));

        final int[] counted = {-1};
        RecordedRuleAdapter adapter = new RecordedRuleAdapter(context, new ArrayList<RecordedRule>(), new RecordedRuleAdapter.ItemCountListener() {
            @Override
            public void onItemCountChanged(int count) {
                counted[0] = count;
            }
        });
        RecyclerView list = new RecyclerView(context, null);
        list.setAdapter(adapter);
        adapter.setItems(geofences);
        assertEquals(3, counted[0]);
        TextView name = (TextView) list.getChildAt(2).findViewById(R.id.developer_view_logs_ruleName_value);
        TextView type = (TextView) list.getChildAt(2).findViewById(R.id.developer_view_logs_ruleType_value);
        assertEquals("Stage GEOFENCE", name.getText() + " " + type.getText());
    }
}
