/*
 * Writes info and error logcat entries under one shared tag, and only while debugEnabled is true.
 */
package com.telnotix.utils;

import android.util.Log;

public class AppLog {
    public static boolean debugEnabled = false;
    public static String tag = "DemoShop配送员";

    public static void logInfo(String info) {
        if (debugEnabled)
            Log.i(tag, buildMessage(info));
    }

    public static void logError(String error) {
        if (debugEnabled)
            Log.e(tag, buildMessage(error));
    }

    protected static String buildMessage(String msg) {
        // Index 2 skips buildMessage and the logInfo or logError frame, so the prefix names their
        // caller.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

        return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
    }
}
