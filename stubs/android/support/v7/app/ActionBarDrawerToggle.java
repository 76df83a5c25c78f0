// Stand-in for the Android support library's v7 ActionBarDrawerToggle: the DrawerListener that puts a
// drawer (three bars) indicator in the action bar's home button while enabled, or the theme's up
// indicator while not, and keeps the home button's description in step with the drawer. Callers read
// and set its fields mDrawerLayout, mHomeAsUpIndicator, mDrawerIndicatorEnabled and
// mHasCustomUpIndicator directly.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Has no onOptionsItemSelected, so tapping the home button opens no drawer through this toggle,
 * unlike the library's.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    public final DrawerLayout mDrawerLayout;
    public Drawable mHomeAsUpIndicator;
    public boolean mDrawerIndicatorEnabled = true;
    public boolean mHasCustomUpIndicator;

    private final Activity activity;
    private final int openDescription;
    private final int closeDescription;
    private final Drawable drawerIndicator;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.mDrawerLayout = drawerLayout;
        this.openDescription = openDrawerContentDescRes;
        this.closeDescription = closeDrawerContentDescRes;
        this.mHomeAsUpIndicator = getThemeUpIndicator();
        TypedArray colors = activity.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        // Three still bars, where the library's DrawerArrowDrawable turns into an arrow as the
        // drawer slides.
        this.drawerIndicator = new BarsDrawable(colors.getColor(0, 0xFFFFFFFF),
                activity.getResources().getDisplayMetrics().density);
        colors.recycle();
    }

    public void syncState() {
        if (mDrawerIndicatorEnabled) {
            setIndicator(drawerIndicator, mDrawerLayout.isDrawerOpen(Gravity.START) ? closeDescription : openDescription);
        }
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        if (enable != mDrawerIndicatorEnabled) {
            if (enable) {
                setIndicator(drawerIndicator, mDrawerLayout.isDrawerOpen(Gravity.START) ? closeDescription : openDescription);
            } else {
                setIndicator(mHomeAsUpIndicator, 0);
            }
            mDrawerIndicatorEnabled = enable;
        }
    }

    public Drawable getThemeUpIndicator() {
        TypedArray attributes = activity.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        Drawable indicator = attributes.getDrawable(0);
        attributes.recycle();
        return indicator;
    }

    /**
     * The library's toggle also gets onDrawerSlide and onDrawerStateChanged; the DrawerListener
     * here has neither.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        if (mDrawerIndicatorEnabled) {
            setDescription(closeDescription);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (mDrawerIndicatorEnabled) {
            setDescription(openDescription);
        }
    }

    private void setIndicator(Drawable indicator, int description) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(indicator);
            setDescription(description);
        }
    }

    private void setDescription(int description) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null && description != 0) {
            bar.setHomeActionContentDescription(description);
        }
    }

    /**
     * The drawer indicator: three horizontal bars, 24dp square.
     */
    private static final class BarsDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BarsDrawable(int color, float density) {
            paint.setColor(color);
            size = Math.round(24 * density);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float unit = bounds.height() / 12f;
            for (int i = 0; i < 3; i++) {
                float top = bounds.top + unit * (3 + 2.5f * i);
                canvas.drawRect(bounds.left + unit * 2, top, bounds.right - unit * 2, top + unit * 1.2f, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
