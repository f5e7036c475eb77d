/*
 * Wraps one Android Toast created with the short length at construction; the gravity and duration
 * calls change that same toast, and show displays it.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message shown as a toast.
 */
public class ToastDialog {

    private Toast toast;

    public ToastDialog(Context context, String message) {
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public ToastDialog(Context context, int resId) {
        // Resolves the string resource before delegating, so the text is fixed when the toast is
        // made.
        this(context, context.getString(resId));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    /** Duration in milliseconds; anything above 2 s is shown as a long toast. */
    public void setDuration(int duration) {
        // Exactly 2000 stays short and 2001 becomes long; the toast has only these two lengths.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void show() {
        toast.show();
    }
}
