// Stand-in for the Android support library's v7 GridLayoutManager: places a RecyclerView's item views
// top to bottom in rows of mSpanCount equal columns, each item as many columns wide as
// mSpanSizeLookup gives for its position, starting a new row when an item does not fit. Callers use
// the fields mSpanCount and mSpanSizeLookup directly.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    public int mSpanCount;
    public SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    int measureChildren(int width) {
        return arrange(width, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        arrange(recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(), true);
    }

    /**
     * Goes through the items in order, measuring them (place false) or laying them out at the
     * measured sizes (place true); returns the total height of the rows.
     */
    private int arrange(int width, boolean place) {
        int columnWidth = width / mSpanCount;
        int column = 0;
        int rowTop = 0;
        int rowHeight = 0;
        for (int position = 0; position < recyclerView.getChildCount(); position++) {
            View child = recyclerView.getChildAt(position);
            int span = Math.max(1, Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(position)));
            if (column + span > mSpanCount) {
                column = 0;
                rowTop += rowHeight;
                rowHeight = 0;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (place) {
                int left = recyclerView.getPaddingLeft() + column * columnWidth + params.leftMargin;
                int top = recyclerView.getPaddingTop() + rowTop + params.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                int childWidth = Math.max(0, span * columnWidth - params.leftMargin - params.rightMargin);
                int heightSpec = params.height >= 0
                        ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY), heightSpec);
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            column += span;
        }
        return rowTop + rowHeight;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
