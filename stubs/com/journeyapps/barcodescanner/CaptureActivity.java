/*
 * Stand-in for zxing-android-embedded's CaptureActivity (the camera scanner is not rebuilt): like a
 * camera that sees no code, it ends at once with RESULT_CANCELED.
 */
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
