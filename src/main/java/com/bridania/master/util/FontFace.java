package com.bridania.master.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts, by the number that the typeface attribute of styles and views gives.
 */
public enum FontFace {
    ROBOTO_REGULAR(1, Typeface.NORMAL),
    ROBOTO_BOLD(2, Typeface.BOLD);

    private static final String FAMILY = "sans-serif";

    private final int value;
    private final int style;

    FontFace(int value, int style) {
        this.value = value;
        this.style = style;
    }

    /**
     * The font with the number, or null when there is none.
     */
    public static FontFace fromValue(int value) {
        for (FontFace face : values()) {
            if (face.value == value) {
                return face;
            }
        }
        return null;
    }

    public static FontFace fromStyle(int value) {
        return fromValue(value);
    }

    public static FontFace fromId(int value) {
        return fromValue(value);
    }

    /**
     * Roboto is the device's sans-serif family.
     */
    public Typeface getTypeface(Context context) {
        return Typeface.create(FAMILY, style);
    }
}
