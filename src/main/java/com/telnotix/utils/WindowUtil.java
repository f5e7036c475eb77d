/*
 * Sets the status bar transparent and builds the device strings that are sent to the server.
 */
package com.telnotix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

/**
 * Window styling and the device's descriptive values.
 */
public class WindowUtil {

    /** Lets the screen draw under a transparent status bar. */
    public static void applyStyle(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static String getDeviceName() {
        // The manufacturer and model joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceOs() {
        // The lowercase word android, a space, then the platform release string.
        return "android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return "android";
    }

    /** The device's Android id, which identifies it to the server. */
    public static String getUdid(Context context) {
        // Read from the secure settings of whatever Context is passed.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
