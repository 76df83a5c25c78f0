package com.bridania.master.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, down to half its set size, until the text fits its width. Each
 * new text or width starts again from the set size.
 */
public class AutoResizeTextView extends TextView {

    private final float baseTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        baseTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the first text before baseTextSize is known (still 0).
        if (baseTextSize > 0 && getTextSize() != baseTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText(right - left);
    }

    private void fitText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (available <= 0 || text == null || text.length() == 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = baseTextSize;
        float minSize = baseTextSize / 2;
        paint.setTextSize(size);
        while (size > minSize && paint.measureText(text, 0, text.length()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // The new size lays the view out again; the second pass finds the same size and stops.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
