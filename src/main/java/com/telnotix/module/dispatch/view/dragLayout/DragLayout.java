/*
 * Keeps a Status for a frame layout whose last child is the front view. close animates that
 * child's horizontal offset back to zero and sets the status to Close. getStatus reports the
 * field, which starts as Close.
 */
package com.telnotix.module.dispatch.view.dragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose front (last) child lies over the one behind it. Only closing is written (the
 * tree calls nothing that opens or drags it), so the status stays Close.
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    private Status status = Status.Close;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Status getStatus() {
        return status;
    }

    /** Slides the front child back over the one behind it. */
    public void close() {
        // With no children the index is -1 and getChildAt returns null, so close then only sets
        // the status.
        View front = getChildAt(getChildCount() - 1);
        if (front != null) {
            front.animate().translationX(0);
        }
        status = Status.Close;
    }
}
