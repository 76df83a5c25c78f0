package com.bridania.master.grid;

/**
 * Told where a grid scroll view has scrolled to, so the fixed headers can follow it.
 */
public interface ScrollViewListener {

    void onScrollChanged(HorizExtScrollView scrollView, int x, int y);

    void onScrollChanged(VertExtScrollView scrollView, int x, int y);
}
