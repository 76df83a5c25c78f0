package com.bridania.master.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.bridania.master.R;

/**
 * A spinning progress dialog with the app's loading message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setMessage(context.getString(R.string.loading_dialog_message));
    }
}
