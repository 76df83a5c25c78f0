package com.bridania.master.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.FontFace;

/**
 * TextView styled from FestView attributes: typeface, and the tint colour as text colour when
 * applyColorToText is set.
 */
public class FestTextView extends TextView {

    public FestTextView(Context context) {
        super(context);
    }

    public FestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styling is skipped in the layout editor preview, as in FestButton.
        if (!isInEditMode())
            applyStyle(context, attrs);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        String tint = null;
        boolean applyColorToText = false;
        int typeface = 8;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FestView);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.FestView_tintColor) {
                tint = a.getString(attr);
            } else if (attr == R.styleable.FestView_applyColorToText) {
                applyColorToText = a.getBoolean(attr, false);
            } else if (attr == R.styleable.FestView_typeface) {
                typeface = a.getInt(attr, 8);
            }
        }
        a.recycle();

        setCustomTypeface(FontFace.fromValue(typeface));

        if (applyColorToText) {
            setTextColor(tint != null ? Color.parseColor(tint) : ActiveAppSettings.getInstance().getThemeColor());
        }
    }

    /**
     * Sets the typeface of the given font; null gives ROBOTO_REGULAR.
     */
    public void setCustomTypeface(FontFace fontFace) {
        setTypeface((fontFace == null ? FontFace.ROBOTO_REGULAR : fontFace).getTypeface(getContext()));
    }
}
