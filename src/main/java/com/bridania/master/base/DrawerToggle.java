package com.bridania.master.base;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Drawer toggle that calls back into the owning activity. The values 3 and 5 compared below match
 * Gravity.LEFT and Gravity.RIGHT.
 */
final class DrawerToggle extends ActionBarDrawerToggle {
    final BaseActivity owner;

    DrawerToggle(BaseActivity baseActivity, Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
        this.owner = baseActivity;
    }

    /**
     * Runs the superclass handling first, then hides the keyboard. Any other value does nothing.
     */
    @Override
    public final void a(View drawerView) {
        super.a(drawerView);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
        if (params.a == 3) {
            this.owner.hideKeyboard(BaseActivity.DrawerSide.LEFT);
        } else if (params.a == 5) {
            this.owner.hideKeyboard(BaseActivity.DrawerSide.RIGHT);
        }
    }

    @Override
    public final void b(View drawerView) {
        super.b(drawerView);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
        if (params.a == 3) {
            BaseActivity.noOp();
        } else if (params.a == 5) {
            BaseActivity.noOp();
        }
    }
}
