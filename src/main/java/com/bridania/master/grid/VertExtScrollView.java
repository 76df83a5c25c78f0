/*
 * Extends ScrollView to pass each scroll position change, after the base class has handled it, to
 * at most one ScrollViewListener. With no listener set, it acts like a plain ScrollView.
 */
package com.bridania.master.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll to its ScrollViewListener.
 */
public class VertExtScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public VertExtScrollView(Context context) {
        super(context);
    }

    public VertExtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VertExtScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener is null until set; the old offsets are not passed on.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y);
        }
    }
}
