/*
 * Passes drawer events on to a BaseActivity. After ActionBarDrawerToggle's own handling, the
 * opened drawer's layout gravity decides which side goes to the owner's hideKeyboard, and closing
 * runs the same side test.
 */
package com.bridania.master.base;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.View;

/**
 * Drawer toggle that calls back into the owning activity.
 */
final class DrawerToggle extends ActionBarDrawerToggle {
    final BaseActivity owner;

    /**
     * The superclass's action-bar handling is bound to activity, while only the drawer side calls
     * go to baseActivity.
     */
    DrawerToggle(BaseActivity baseActivity, Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
        this.owner = baseActivity;
    }

    /**
     * Runs the superclass handling first, then hides the keyboard. Any other value does nothing.
     */
    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The cast needs the drawer view to be a direct child of a DrawerLayout. Gravity is
        // compared for exact equality, so START, END or combined gravity bits match neither
        // branch.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
        if (params.gravity == Gravity.LEFT) {
            this.owner.hideKeyboard(BaseActivity.DrawerSide.LEFT);
        } else if (params.gravity == Gravity.RIGHT) {
            this.owner.hideKeyboard(BaseActivity.DrawerSide.RIGHT);
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Both branches call BaseActivity.noOp, chosen by the same gravity test as in
        // onDrawerOpened.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
        if (params.gravity == Gravity.LEFT) {
            BaseActivity.noOp();
        } else if (params.gravity == Gravity.RIGHT) {
            BaseActivity.noOp();
        }
    }
}
