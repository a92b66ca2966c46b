/*
 * A two-child row whose horizontal shift, offset, moves both children left together in onLayout.
 * setOffset clamps the shift between 0 and the menu's measured width, then requests layout. The
 * nested listener, added to a RecyclerView, drives offset from touches: it records the row under
 * the down event and starts dragging once a mostly horizontal move passes the touch slop. On
 * release it snaps the row fully open or shut at half the menu width, and a touch on another row
 * closes the one it left open.
 */
package com.misavo.beitaihongzhi.dangjian.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is its content and whose second child, the menu with the delete
 * button, waits at its right edge; sliding the row left by the menu's width shows the menu.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Pixels the row is slid left: 0 is closed, the menu's measured width is fully open.
     */
    private int offset;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View menu() {
        // The row needs a second child; with only one, getChildAt returns null and measuring
        // fails.
        return getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // Content is measured with the parent's specs, so it takes the row's width.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        // UNSPECIFIED width lets the menu take its natural width, and its height is forced to the
        // content's so both line up.
        menu().measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row is only as wide as its content; the menu sits outside these bounds until the row
        // slides.
        setMeasuredDimension(content.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Example: width 1080, menu 240, offset 240 puts content at -240..840 and menu at
        // 840..1080, fully shown.
        getChildAt(0).layout(-offset, 0, width - offset, b - t);
        menu().layout(width - offset, 0, width - offset + menu().getMeasuredWidth(), b - t);
    }

    void setOffset(int newOffset) {
        // Example with menu 240: 300 clamps to 240 and -50 to 0. Before the first measure the menu
        // width is 0, so every call clamps to 0.
        offset = Math.max(0, Math.min(newOffset, menu().getMeasuredWidth()));
        // onLayout reads offset, so a new layout pass is what moves the children.
        requestLayout();
    }

    public boolean isOpen() {
        return offset > 0;
    }

    public void open() {
        setOffset(menu().getMeasuredWidth());
    }

    public void close() {
        setOffset(0);
    }

    /**
     * Slides the rows of the list it is added to: a horizontal drag moves the row under it, and a
     * touch on another row closes the one left open.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        /**
         * active is the row under the current gesture; opened is the row left open by the last
         * release.
         */
        private SwipeItemLayout active;
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        private int startOffset;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    // Returns the list's direct child, so a SwipeItemLayout must be the row's root
                    // view for active to be set.
                    View child = rv.findChildViewUnder(downX, downY);
                    active = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // The row left open closes on any down elsewhere, even if the gesture turns
                    // out to be a tap or a scroll.
                    if (opened != null && opened != active) {
                        opened.close();
                        opened = null;
                    }
                    // Starting from the current offset lets a drag on an open row continue from
                    // where it sits.
                    startOffset = active == null ? 0 : active.offset;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dx is positive when the finger moves left, the direction that opens the
                    // menu.
                    float dx = downX - e.getX();
                    // Example with slop 16: dx 30 and dy 10 start a drag, while dy 40 leaves the
                    // gesture to the list's scroll.
                    if (!dragging && active != null && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // Stops the list's parent, such as a pager, from taking the gesture while
                        // the row is dragged.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }
            // Once this returns true, RecyclerView sends the rest of the gesture to onTouchEvent
            // instead of scrolling.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Example: start 0, downX 500, x 380 gives offset 120, which setOffset still
                    // clamps.
                    active.setOffset(startOffset + (int) (downX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Example with menu 240: offset 130 (260 > 240) opens, while 120 (exactly 240)
                    // closes.
                    if (active.offset * 2 > active.menu().getMeasuredWidth()) {
                        active.open();
                        opened = active;
                    } else {
                        active.close();
                    }
                    // Also reset on the next down, so a gesture that ends elsewhere cannot leave
                    // the listener dragging.
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
