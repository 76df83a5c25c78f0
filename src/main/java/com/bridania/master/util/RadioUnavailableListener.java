package com.bridania.master.util;

import android.content.DialogInterface;

/**
 * The OK button of the radio-unavailable notice: closes the notice.
 */
public class RadioUnavailableListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
