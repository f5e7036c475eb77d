/*
 * Horizontal scroller used as a swipe row whose hidden action view sits beyond the visible
 * content. On release, onTouchEvent snaps the row either fully open or shut and reports the result
 * through setOpen. A shared listener tracks whether any row is open. When another row is open,
 * onInterceptTouchEvent uses a new touch on a closed row to close it instead of passing the touch
 * on.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides sideways to show its action area (setAction). Let go past half the
 * action's width and it opens fully, otherwise it closes. While another row is open, a touch here
 * only tells the listener (onStatusChanged), which closes the open row.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnStatusChangeListener {
        void onStatusChanged();

        void setOpen(boolean isOpen);

        boolean isOpen();
    }

    private View action;
    private OnStatusChangeListener listener;

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setAction(View action) {
        this.action = action;
    }

    public void onStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a closed row (scroll 0) reacts here; returning true keeps the touch from reaching
        // the row's children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null && listener.isOpen()
                && getScrollX() == 0) {
            listener.onStatusChanged();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lets the scroller move first; the snap below then overrides where it comes to rest.
        boolean handled = super.onTouchEvent(ev);
        int event = ev.getAction();
        // CANCEL is included so an interrupted drag also snaps instead of stopping halfway.
        if ((event == MotionEvent.ACTION_UP || event == MotionEvent.ACTION_CANCEL) && action != null) {
            // Integer half width, e.g. action 200 px: scrollX 120 opens to 200, scrollX 90 closes
            // to 0.
            boolean open = getScrollX() > action.getWidth() / 2;
            smoothScrollTo(open ? action.getWidth() : 0, 0);
            if (listener != null) {
                listener.setOpen(open);
            }
        }
        return handled;
    }
}
