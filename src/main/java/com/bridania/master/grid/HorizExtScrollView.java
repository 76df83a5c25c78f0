/*
 * Extends HorizontalScrollView to pass each scroll position change, after the base class has
 * handled it, to at most one ScrollViewListener. With no listener set, the view acts like a plain
 * HorizontalScrollView.
 */
package com.bridania.master.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll to its ScrollViewListener.
 */
public class HorizExtScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener;

    public HorizExtScrollView(Context context) {
        super(context);
    }

    public HorizExtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizExtScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener is null until setScrollViewListener is called; only the new offsets are
        // passed on, and the old ones are dropped.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y);
        }
    }
}
