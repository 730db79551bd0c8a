/*
 * Draws grid dividers between RecyclerView items and reserves space for them. getItemOffsets
 * leaves room to the right of and below each item, except in the last column or the last row.
 * onDraw then paints a horizontal strip under each visible child and a vertical strip to its
 * right, both with the same drawable. The span count is read from the parent's GridLayoutManager,
 * so the decorator only works on a RecyclerView that uses one.
 */
package com.dalrira.easybuy.ui.maintab.guidegrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrira.easybuy.R;

public class DividerGridItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * One drawable serves both directions: its intrinsic width is the vertical line's thickness
     * and its intrinsic height the horizontal line's.
     */
    private Drawable mDivider;

    public DividerGridItemDecorator(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.grid_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes draw for every visible child, whatever its row or column.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        return ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The right edge is extended by the divider width so the horizontal strip also covers
            // the corner where it meets the vertical strip.
            final int right = child.getRight() + params.rightMargin
                    + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The vertical strip starts just past the child's right margin and spans the child's
            // full height, including margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private boolean isLastColumn(int pos, int spanCount) {
        // With spanCount 2, positions 1, 3 and 5 are in the last column.
        if ((pos + 1) % spanCount == 0) {
            return true;
        }
        return false;
    }

    private boolean isLastRow(int pos, int spanCount, int childCount) {
        // With 7 items and 2 spans, lines is 3 and the remainder is 1, so it stays 3 and only
        // position 6 is last; with 6 items lines drops to 2, so positions 4 and 5 are last.
        int lines = childCount / spanCount;
        lines = childCount % spanCount == 0 ? lines - 1 : lines;
        if (pos / spanCount == lines) {
            return true;
        }
        return false;
    }

    // 设置合适的偏移量,为分隔线留出位置,要注意,当最后一列或最后一行不需要设置偏移量。
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The cast throws if the layout manager is not a GridLayoutManager.
        int spanCount = getSpanCount(parent);
        // Rows are counted from the adapter's total item count, not from the children currently on
        // screen.
        int childCount = parent.getAdapter().getItemCount();

        boolean isLastLine = isLastRow(itemPosition, spanCount, childCount);
        boolean isLastColumn = isLastColumn(itemPosition, spanCount);

        if (isLastLine && isLastColumn) {
            outRect.set(0, 0, 0, 0);
        } else if (isLastLine) { // 如果是最后一行,则不需要绘制底部
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else if (isLastColumn) { // 如果是最后一列,则不需要绘制右边
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(),
                    mDivider.getIntrinsicHeight());
        }
    }
}
