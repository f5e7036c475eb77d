/*
 * Colours the status bar and switches its icons between light and dark by setting or clearing one
 * system UI flag on the decor view.
 */
package com.telnotix.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class StatusBarUtils {

    /**
     * Paints the status bar in the given colour; with darkText its icons and text turn dark, for
     * a light colour.
     */
    public static void setStatusBar(Activity activity, boolean darkText, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Starts from the current flags so that only the light-status-bar bit changes and every
        // other flag is kept.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
