package com.valtetro.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of the venue-ordering module.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Shows message with one OK button, which runs onOk; the dialog can't be cancelled. A screen
     * showing it is its owner activity, which onOk may close.
     */
    public static AlertDialog showMessage(Context context, String message, DialogInterface.OnClickListener onOk) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .setCancelable(false)
                .create();
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.show();
        return dialog;
    }
}
