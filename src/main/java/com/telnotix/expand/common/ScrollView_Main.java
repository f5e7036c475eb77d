/*
 * Passes each scroll change on to one listener, for example to move other views along with the
 * scroll.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every change of its scroll position to a listener.
 */
public class ScrollView_Main extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }

    private OnScrollListener onScrollListener;

    public ScrollView_Main(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null turns reporting off.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        // The superclass runs first, so the listener sees the view's updated scroll state.
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScroll(scrollX, scrollY, oldX, oldY);
        }
    }
}
