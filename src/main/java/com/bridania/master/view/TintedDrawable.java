/*
 * Keeps the layers under one colour filter that follows the drawable's state. The constructor
 * applies tintColor. Each onStateChange picks selectedColor when pressed, selected or focused is
 * among the states, and tintColor otherwise. currentColor holds the colour last applied, so the
 * filter is set again only when the colour differs.
 */
package com.bridania.master.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Layers tinted with one colour at rest and another while pressed, selected or focused.
 */
public class TintedDrawable extends LayerDrawable {

    private final int selectedColor;
    private final int tintColor;
    private final PorterDuff.Mode tintMode;
    private int currentColor;

    public TintedDrawable(Drawable[] layers, int selectedColor, int tintColor, PorterDuff.Mode tintMode) {
        super(layers);
        this.selectedColor = selectedColor;
        this.tintColor = tintColor;
        this.tintMode = tintMode;
        this.currentColor = tintColor;
        setColorFilter(tintColor, tintMode);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean changed = super.onStateChange(states);
        boolean highlighted = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_selected
                    || state == android.R.attr.state_focused) {
                highlighted = true;
            }
        }
        int color = highlighted ? selectedColor : tintColor;
        // A press turns tintColor into selectedColor and returns true, so the view redraws; an
        // unchanged colour leaves the filter alone.
        if (color != currentColor) {
            currentColor = color;
            setColorFilter(color, tintMode);
            changed = true;
        }
        return changed;
    }
}
