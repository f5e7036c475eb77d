/*
 * Holds the flags as public static fields with no synchronisation; both reset to true whenever the
 * process starts again.
 */
package com.telnotix.module.dispatch.activity;

/**
 * Process-wide location flags of the courier home. isFirstLocation stays set until the first
 * successful fix since the app started; needReportRegion until the province and city of that fix
 * have been reported.
 */
public class LocationFlags {

    public static boolean isFirstLocation = true;

    public static boolean needReportRegion = true;
}
