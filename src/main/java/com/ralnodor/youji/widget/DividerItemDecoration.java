/*
 * Reserves space after each RecyclerView item through getItemOffsets and paints that space in
 * onDraw, which runs before the items are drawn. Both methods read the same orientation and size,
 * so the painted rectangle lands exactly in the reserved gap.
 */
package com.ralnodor.youji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size after each item, to its right in a horizontal list and below it in
 * a vertical one, and fills the gap with the given colour.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerSize;
    private final Paint paint;

    /**
     * The colour resource is resolved to a colour once, here. Any orientation other than
     * LinearLayoutManager.HORIZONTAL is treated as vertical.
     */
    public DividerItemDecoration(Context context, int orientation, @ColorRes int colorResId, int dividerSizePx) {
        this.orientation = orientation;
        this.dividerSize = dividerSizePx;
        this.paint = new Paint();
        this.paint.setColor(ContextCompat.getColor(context, colorResId));
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap follows every item, the last one included, so the list also ends with a gap.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children get a divider. Each divider starts past the child's margin, where
        // the reserved offset begins.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // With a child right edge of 300, a right margin of 8 and a size of 2, the divider
                // spans x 308 to 310.
                int left = child.getRight() + params.rightMargin;
                // Vertically, the divider spans the list's height inside its top and bottom
                // padding.
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // Horizontally, the divider spans the list's width inside its left and right
                // padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            }
        }
    }
}
