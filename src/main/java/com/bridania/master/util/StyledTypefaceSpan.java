/*
 * Applies one FontFace's typeface to the text it spans in both the measure and draw passes, so
 * measured widths match the drawn glyphs.
 */
package com.bridania.master.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the text it covers in one of the app's fonts.
 */
public class StyledTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public StyledTypefaceSpan(Context context, FontFace fontFace) {
        // Resolved once here and reused on every pass.
        this.typeface = fontFace.getTypeface(context);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
