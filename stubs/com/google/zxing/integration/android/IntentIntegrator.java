/*
 * Stand-in for ZXing's IntentIntegrator (zxing-android-embedded), with the fields the app reads to
 * build the scan intent itself; 49374 is the request code of a scan.
 */
package com.google.zxing.integration.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.Collection;

public class IntentIntegrator {

    private static final int REQUEST_CODE = 49374;

    public final Activity activity;
    public Fragment fragment;
    public android.support.v4.app.Fragment supportFragment;
    public Class<?> captureActivity;
    public Collection<String> desiredBarcodeFormats;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    /** Puts the integrator's extra values into the scan intent; it holds none (nothing adds one). */
    public void attachMoreExtras(Intent intent) {
    }

    /** The scan's result, or null when the request code is not a scan's. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"));
        }
        return new IntentResult(null);
    }
}
