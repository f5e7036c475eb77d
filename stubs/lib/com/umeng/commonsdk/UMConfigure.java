// Stand-in for Umeng's analytics set-up class (com.umeng.commonsdk.UMConfigure), which no public
// Maven registry serves. Analytics is an outside service: this plain stand-in records nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
