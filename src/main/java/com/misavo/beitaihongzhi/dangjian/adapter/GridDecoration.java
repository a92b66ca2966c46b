/*
 * Adds a gap of space pixels around grid items and paints that gap in color. getItemOffsets
 * reserves the gap on each side that the subclass's getItemSidesIsHaveOffsets turns on for a
 * layout position. onDraw fills the same sides of each visible child.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of spacePx in a colour around grid items, on the sides the subclass asks for (left,
 * top, right, bottom).
 */
public abstract class GridDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final Paint paint = new Paint();

    public GridDecoration(Context context, int spacePx, int color) {
        space = spacePx;
        paint.setColor(color);
    }

    /**
     * Must return at least four flags, in the order left, top, right, bottom; a shorter array
     * throws ArrayIndexOutOfBoundsException in both methods below.
     */
    public abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, so the sides can differ from the adapter position while an
        // update is pending.
        boolean[] sides = getItemSidesIsHaveOffsets(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        outRect.set(sides[0] ? space : 0, sides[1] ? space : 0, sides[2] ? space : 0, sides[3] ? space : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean[] sides = getItemSidesIsHaveOffsets(((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition());
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            if (sides[0]) {
                // The left strip covers only the item's height; the corners are filled by the top
                // and bottom strips.
                c.drawRect(l - space, t, l, b, paint);
            }
            if (sides[1]) {
                // The top strip reaches into the corners on each side that has an offset. For
                // example, with space 8, l=100 and r=200, and both left and right on, it runs from
                // x=92 to x=208.
                c.drawRect(l - (sides[0] ? space : 0), t - space, r + (sides[2] ? space : 0), t, paint);
            }
            if (sides[2]) {
                c.drawRect(r, t, r + space, b, paint);
            }
            if (sides[3]) {
                // The bottom strip widens in the same way as the top one, so both lower corners
                // are filled when the left and right sides have offsets.
                c.drawRect(l - (sides[0] ? space : 0), b, r + (sides[2] ? space : 0), b + space, paint);
            }
        }
    }
}
