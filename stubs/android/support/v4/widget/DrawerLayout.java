// Stand-in for the Android support library's v4 DrawerLayout: a FrameLayout whose children with a
// left or right layout_gravity are drawers, hidden until opened and shown over the content while
// open, with a lock mode per side and a DrawerListener told of each open and close. A child's
// LayoutParams.gravity (its layout_gravity) tells which side's drawer it is.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Extends FrameLayout, whose layout puts each drawer at the side its layout_gravity names; the
 * library's DrawerLayout extends ViewGroup and slides drawers in from off-screen.
 */
public class DrawerLayout extends FrameLayout {

    public static final boolean SET_DRAWER_SHADOW_FROM_ELEVATION = Build.VERSION.SDK_INT >= 21;

    public Drawable mShadowStart;
    private int lockModeLeft;
    private int lockModeRight;
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only reached before API 21, where the start shadow set in mShadowStart would be drawn along
     * the drawer's edge; from 21 on (SET_DRAWER_SHADOW_FROM_ELEVATION) the drawers' elevation casts
     * their shadow.
     */
    public void resolveShadowDrawables() {
        invalidate();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        setOpen(drawer, true);
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        setOpen(drawer, false);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        return drawer != null && ((LayoutParams) drawer.getLayoutParams()).open;
    }

    /**
     * With peekingOnly true this closes nothing, where the library closes any drawer that is only
     * peeking; drawers never peek here.
     */
    public void closeDrawers(boolean peekingOnly) {
        if (peekingOnly) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                setOpen(child, false);
            }
        }
    }

    public void setDrawerLockMode(int lockMode, int gravity) {
        int side = absoluteSide(gravity);
        if (side == Gravity.LEFT) {
            lockModeLeft = lockMode;
        } else if (side == Gravity.RIGHT) {
            lockModeRight = lockMode;
        }
        View drawer = findDrawerWithGravity(gravity);
        if (drawer != null && lockMode == 1) {
            setOpen(drawer, false);
        } else if (drawer != null && lockMode == 2) {
            setOpen(drawer, true);
        }
    }

    public int getDrawerLockMode(int gravity) {
        int side = absoluteSide(gravity);
        if (side == Gravity.LEFT) {
            return lockModeLeft;
        } else if (side == Gravity.RIGHT) {
            return lockModeRight;
        }
        return 0;
    }

    public View findDrawerWithGravity(int gravity) {
        int side = absoluteSide(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && absoluteSide(((LayoutParams) child.getLayoutParams()).gravity) == side) {
                return child;
            }
        }
        return null;
    }

    /**
     * Static, and false for a non-drawer, where the library's is an instance method that throws
     * IllegalArgumentException for a view that is not a drawer.
     */
    public static boolean isDrawerVisible(View drawer) {
        ViewGroup.LayoutParams params = drawer.getLayoutParams();
        return params instanceof LayoutParams && ((LayoutParams) params).open;
    }

    private View findDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        return drawer;
    }

    private int absoluteSide(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawerView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof LayoutParams)) {
            return false;
        }
        int side = absoluteSide(((LayoutParams) params).gravity);
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    private void setOpen(View drawer, boolean open) {
        LayoutParams params = (LayoutParams) drawer.getLayoutParams();
        if (params.open == open) {
            return;
        }
        params.open = open;
        // Shows or hides the drawer at once, with no slide animation or scrim over the content as
        // in the library.
        drawer.setVisibility(open ? VISIBLE : INVISIBLE);
        if (open) {
            drawer.bringToFront();
        }
        if (listener != null) {
            if (open) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /**
     * A touch outside an open drawer closes the drawers, unless one is locked open.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No edge swipe or drag opens or closes a drawer here, unlike the library.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawerVisible(child) && getDrawerLockMode(((LayoutParams) child.getLayoutParams()).gravity) != 2
                        && (ev.getX() < child.getLeft() || ev.getX() > child.getRight())) {
                    closeDrawers(false);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child) && !((LayoutParams) child.getLayoutParams()).open) {
            child.setVisibility(INVISIBLE);
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        LayoutParams result = params instanceof MarginLayoutParams
                ? new LayoutParams((MarginLayoutParams) params) : new LayoutParams(params);
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) result).gravity = ((FrameLayout.LayoutParams) params).gravity;
            result.gravity = ((FrameLayout.LayoutParams) result).gravity;
        }
        return result;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    /**
     * Told when a drawer has opened or closed.
     */
    public interface DrawerListener {
        /**
         * The library's listener also has onDrawerSlide and onDrawerStateChanged.
         */
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * The drawer's side, as layout_gravity gives it (none by default). It hides the field of
         * the same name in FrameLayout.LayoutParams, which places the child in the frame.
         */
        public int gravity;
        boolean open;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            gravity = super.gravity;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
