package com.valtetro.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of the venue-ordering module.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Shows message with one OK button, which runs onOk; the dialog can't be cancelled. */
    public static AlertDialog showMessage(Context context, String message, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .setCancelable(false)
                .show();
    }
}
