/*
 * Two stateless static helpers, each setting one window or orientation option on the given
 * activity; each option applies only to that activity.
 */
package com.telnotix.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Screen set-up shared by the splash screens.
 */
public class ActivityHelper {

    /** Keeps the screen on while the splash plays. */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Holds the screen in portrait. */
    public static void lockPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
