// Stand-in for the Android design library's CollapsingToolbarLayout: a FrameLayout that stays
// expanded, so its Toolbar children show their title in the expanded title colour; the collapsed
// title colour and the content scrim colour, both used only once collapsed, are kept.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toolbar;

public class CollapsingToolbarLayout extends FrameLayout {

    private int collapsedTitleColor;
    private int contentScrimColor;

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandedTitleColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                ((Toolbar) child).setTitleTextColor(color);
            }
        }
    }

    public void setCollapsedTitleTextColor(int color) {
        collapsedTitleColor = color;
    }

    public void setContentScrimColor(int color) {
        contentScrimColor = color;
    }
}
