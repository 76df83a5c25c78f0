package com.bridania.master.view;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Spinner;

import com.bridania.master.R;

/**
 * Styles a spinner shown in the action bar: its arrow takes the action bar's arrow colour and its
 * drop-down list opens on a white background, so the rows' dark text stays readable.
 */
public final class SpinnerStyler {

    private SpinnerStyler() {
    }

    public static void style(Spinner spinner, Resources resources) {
        Drawable background = spinner.getBackground();
        if (background != null) {
            background.mutate().setColorFilter(resources.getColor(R.color.actionbar_arrow_color), PorterDuff.Mode.SRC_ATOP);
        }
        spinner.setPopupBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.white)));
    }
}
