/*
 * Checks whether location or storage access is granted, and builds the dialog that sends the user
 * to the app's system settings when a permission stays refused. Both checks go through isGranted,
 * which asks the given context. The dialog keeps the activity it was built with and starts the
 * settings screen only when its positive button is tapped.
 */
package com.bridania.master.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.bridania.master.R;

/**
 * Checks of the runtime permissions the screens need.
 */
public final class PermissionUtils {

    private PermissionUtils() {}

    /**
     * Whether fine or coarse location has been granted.
     */
    public static boolean hasLocationPermission(Context context) {
        // Either grant is enough, so coarse-only location still returns true; the second check
        // runs only when fine is refused.
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasStoragePermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as not granted, denied included.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells that a permission is turned off for good and offers the app's system settings, where
     * it can be turned on.
     */
    public static Dialog createPermissionDeniedDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied_title)
                .setMessage(R.string.permission_denied_message)
                .setPositiveButton(R.string.permission_denied_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI opens this app's own details page, not the general
                        // settings list.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
