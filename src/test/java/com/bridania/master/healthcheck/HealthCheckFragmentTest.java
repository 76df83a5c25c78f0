/*
 * Checks the health-check prompt that the landing screen shows when proximity features are on.
 * setUp enables proximity with geofences; prompt lets pending fragment transactions run, then
 * finds the fragment by its tag, so null means no prompt. Tests change permissions, the location
 * mode and the Bluetooth state, then check which rows and buttons the prompt shows and what each
 * button starts.
 */
package com.bridania.master.healthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The on-site prompt of an app with geofences: what is missing for them to work. */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckFragmentTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
        TestApp.enableFeatures(context, R.bool.AP_PROXIMITY_FRAMEWORK_ENABLED, R.bool.AP_GEOFENCE_FRAMEWORK_ENABLED);
    }

    private static HealthCheckFragment prompt(LandingActivity activity) {
        ShadowLooper.idleMainLooper();
        return (HealthCheckFragment) activity.getSupportFragmentManager().findFragmentByTag(HealthCheckFragment.TAG);
    }

    @Test
    public void withoutLocationPermissionTheHomeScreenAsksForItUntilTheUserOptsOut() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();

        HealthCheckFragment fragment = prompt(landing);
        assertNotNull(fragment);
        View view = fragment.getView();
        // With geofences only, the Bluetooth button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.enable_bluetooth_btn).getVisibility());
        assertEquals(context.getString(R.string.location_services_enabled),
                ((TextView) view.findViewById(R.id.location_text)).getText().toString());
        // performClick returns true only when a click listener ran; the listener starts the system
        // permission request for fine location.
        assertTrue(view.findViewById(R.id.grant_location_permission_btn).performClick());
        Intent request = shadowOf(landing).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        view.findViewById(R.id.onsite_alert_checkbox).performClick();
        view.findViewById(R.id.onsite_alert_ok_btn).performClick();
        assertNull(prompt(landing));
        // After the opt-out, a new landing screen shows no prompt either, so the choice outlives
        // the activity.
        assertNull(prompt(Robolectric.buildActivity(LandingActivity.class).setup().get()));
    }

    @Test
    public void withLocationPermissionThereIsNoPrompt() throws Exception {
        // Once fine location is granted, the landing screen adds no prompt at all.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        assertNull(prompt(Robolectric.buildActivity(LandingActivity.class).setup().get()));
    }

    @Test
    public void withBeaconsTheBluetoothAndLocationRowsEachDoTheirFix() throws Exception {
        TestApp.enableFeatures(context, R.bool.AP_PROXIMITY_FRAMEWORK_ENABLED, R.bool.AP_BEACON_FRAMEWORK_ENABLED);
        // Location mode off makes the location row start in its not-done state.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        HealthCheckFragment fragment = prompt(landing);
        View view = fragment.getView();
        TextView bluetooth = (TextView) view.findViewById(R.id.bluetooth_text);
        TextView location = (TextView) view.findViewById(R.id.location_text);
        assertEquals(View.VISIBLE, view.findViewById(R.id.enable_bluetooth_btn).getVisibility());
        // Bluetooth starts off, so the Bluetooth row shows the not-done text.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(context.getString(R.string.bluetooth_enabled).contentEquals(bluetooth.getText()));

        // Bluetooth is switched on and the row turns to its done look once the adapter says so.
        view.findViewById(R.id.enable_bluetooth_btn).performClick();
        // Advances the main looper 200 ms, so work posted with a delay after enabling runs before
        // the text is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(context.getString(R.string.bluetooth_enabled), bluetooth.getText().toString());

        // Location services: the system settings open, and the row is done when the user is back.
        assertFalse(context.getString(R.string.location_services_enabled).contentEquals(location.getText()));
        view.findViewById(R.id.enable_location_btn).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(landing).getNextStartedActivity().getAction());
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // onResume is called directly to stand for the user coming back from settings; the row
        // rereads the location mode then.
        fragment.onResume();
        assertEquals(context.getString(R.string.location_services_enabled), location.getText().toString());
    }
}
