/*
 * Touches are handled at dispatch. A down picks the row under the finger and closes any other open
 * row. A move that is mostly horizontal and past the touch slop becomes a swipe that scrolls that
 * row, and the lift snaps the row fully open or shut. mCurrentItemView is static, so one open row
 * is tracked across every instance of this list. Touches that never become a swipe pass on to
 * ListView unchanged.
 */
package com.telnotix.module.dispatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.telnotix.express.R;

/**
 * A list whose rows slide left under the finger to show a view of getRightViewWidth() on their
 * right (the row lays that view out past its right edge). A row left more than half open stays
 * open; touching another row closes it.
 */
public class SwipeListView extends ListView {

    /** The row whose right view is shown. */
    public static View mCurrentItemView;

    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private View touchedView;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = context.getResources().getDimensionPixelSize(R.dimen.street_swipe_right_width);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index. A touch off any row gives an index outside
                // the children, and getChildAt answers that with null, so touchedView may be null.
                touchedView = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                if (mCurrentItemView != null && mCurrentItemView != touchedView) {
                    hiddenRight(mCurrentItemView);
                }
                // The swipe offset is measured from where the row stood at the down, so dragging a
                // row that is already open continues from rightViewWidth.
                downScrollX = touchedView == null ? 0 : touchedView.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only once the horizontal travel exceeds both touchSlop and the
                // vertical travel, so vertical scrolling of the list still works.
                if (!swiping && touchedView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The row's own views and the list stop following this touch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging left makes dx negative, which raises the scroll, and the result is
                    // clamped to 0..rightViewWidth. For example, with width 200 and start 0, dx
                    // -150 gives 150 and dx -300 gives 200.
                    int scrollX = Math.max(0, Math.min(rightViewWidth, downScrollX - (int) dx));
                    touchedView.scrollTo(scrollX, 0);
                    // Returning true keeps every move away from ListView while a swipe lasts.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A row more than half open snaps fully open and becomes the tracked row, and
                    // any other row closes. With width 200, a scroll of 101 opens and a scroll of
                    // 100 closes.
                    if (touchedView.getScrollX() > rightViewWidth / 2) {
                        touchedView.scrollTo(rightViewWidth, 0);
                        mCurrentItemView = touchedView;
                    } else {
                        hiddenRight(touchedView);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Slides the row back so its right view is hidden. */
    public void hiddenRight(View view) {
        if (view != null) {
            view.scrollTo(0, 0);
        }
        // Tracking is cleared only when the row being closed is the tracked one.
        if (view == mCurrentItemView) {
            mCurrentItemView = null;
        }
    }
}
