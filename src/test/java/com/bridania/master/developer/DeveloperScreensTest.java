/*
 * Walks from the home screen through settings to the developer screens and checks what they show.
 * The app id, presence endpoint, presence token and feed ids must match the resources. The log
 * must hold one row for the geofence a transition crossed. The test first loads a package with a
 * single region on top of the bundle. It then starts the transition service with that region's id
 * and waits for the service to stop itself before building any screen, so the log is written by
 * the time it is read.
 */
package com.bridania.master.developer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.geofence.ReceiveTransitionsIntentService;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.settings.SettingsActivity;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {

    /**
     * Reads a TextView's text by id under any view; used both on the screen and on a log row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsOpenTheDeveloperScreensWhoseLogListsTheFencesAGeofenceTransitionCrossed() throws Exception {
        Context context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
        // A package holding only region 7, "Main gate", gives the transition below a named fence
        // to record.
        ModelManager.getInstance().loadPackage(new ByteArrayInputStream(("{\"GeofenceRegions\":[{\"GeofenceRegionId\":7,"
                + "\"Name\":\"Main gate\",\"Latitude\":40.75,\"Longitude\":-73.97,\"Radius\":50}]}").getBytes()),
                DatabaseProvider.getAppDatabase(), true);
        // Location Services starts the service with the fences crossed; it handles them on its own thread.
        ReceiveTransitionsIntentService service = Robolectric.buildService(ReceiveTransitionsIntentService.class,
                new Intent().putExtra("transition", 1).putExtra("geofence_ids", new String[] {"7"})).create().startCommand(0, 1).get();
        // Polls at most 250 times, 20 ms apart (about five seconds), until the service reports
        // that it stopped itself.
        for (int i = 0; i < 250 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // null is passed as the clicked view.
        landing.onClickSettings(null);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.settings_developer_btn).performClick();
        // The decor view lets findViewById reach every view in the window, including the log list
        // filled later.
        View developer = Robolectric.buildActivity(DeveloperActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();

        // Expected values are read from the same resources the screen shows, so no build setting
        // is written into the test.
        assertEquals(String.valueOf(context.getResources().getInteger(R.integer.GP_APP_ID)), text(developer, R.id.details_app_id_value_textview));
        assertEquals(context.getString(R.string.GP_PRESENCE_ENDPOINT), text(developer, R.id.details_presence_endpoint_value_textview));
        assertEquals(context.getString(R.string.GP_PRESENCE_TOKEN), text(developer, R.id.details_presence_token_value_textview));

        // One row after the click means the single transition was logged exactly once.
        developer.findViewById(R.id.presence_details_beacon_logs_button).performClick();
        ViewGroup log = (ViewGroup) developer.findViewById(R.id.developer_logs_list);
        assertEquals(1, log.getChildCount());
        View row = log.getChildAt(0);
        // The row's id, name and type are joined with spaces: 7, Main gate and GEOFENCE give "7
        // Main gate GEOFENCE".
        assertEquals("7 Main gate GEOFENCE", text(row, R.id.developer_view_logs_ruleId_value) + " "
                + text(row, R.id.developer_view_logs_ruleName_value) + " " + text(row, R.id.developer_view_logs_ruleType_value));

        // The feed ids are still shown after the log list has been filled.
        assertEquals(String.valueOf(context.getResources().getInteger(R.integer.AP_PUSH_FEED_ID)), text(developer, R.id.details_push_feed_id_value_textview));
        assertEquals(String.valueOf(context.getResources().getInteger(R.integer.AP_NEWS_FEED_ID)), text(developer, R.id.details_news_feed_id_value_textview));
    }
}
