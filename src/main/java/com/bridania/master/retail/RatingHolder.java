package com.bridania.master.retail;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A row of five stars, of which the first rating ones are filled.
 */
public class RatingHolder extends TextView {

    private static final int MAX_STARS = 5;

    private static final int FILLED_COLOR = Color.parseColor("#FFFFB300");
    private static final int EMPTY_COLOR = Color.parseColor("#FFBDBDBD");

    public RatingHolder(Context context) {
        super(context);
        setRating(0);
    }

    public RatingHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRating(0);
    }

    public RatingHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRating(0);
    }

    /**
     * Values below 0 show no filled star and values above 5 show five.
     */
    public void setRating(int rating) {
        int filled = Math.max(0, Math.min(MAX_STARS, rating));

        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < MAX_STARS; i++) {
            stars.append('\u2605');
        }
        SpannableString text = new SpannableString(stars);
        // Exclusive spans may not be empty, so a span is set only over stars it colours.
        if (filled > 0) {
            text.setSpan(new ForegroundColorSpan(FILLED_COLOR), 0, filled, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (filled < MAX_STARS) {
            text.setSpan(new ForegroundColorSpan(EMPTY_COLOR), filled, MAX_STARS, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setContentDescription(filled + "/" + MAX_STARS);
    }
}
