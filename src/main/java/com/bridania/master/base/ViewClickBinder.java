package com.bridania.master.base;

import android.view.View;

/**
 * Sets one click listener on several views.
 */
public final class ViewClickBinder {

    private ViewClickBinder() {}

    /**
     * Sets the listener on each view of the array that is not null.
     */
    public static void bind(View.OnClickListener listener, View[] views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void bindClickListeners(View.OnClickListener listener, View[] views) {
        bind(listener, views);
    }
}
