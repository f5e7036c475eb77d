/*
 * Writes the token and the user type into the deviceInfo prefs, making up a token when none is
 * given.
 */
package com.telnotix.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stands in for the push service's device registration: the service hands the device a token and
 * binds it to the user type. Here the token (a new one when there is none yet) and the user type
 * are kept locally in prefs deviceInfo, where the requests read device_token.
 */
public class DeviceTokenUtil {

    public static void register(Context context, String deviceToken, String userType) {
        if (TextUtils.isEmpty(deviceToken)) {
            // The new token is a random UUID without dashes, 32 hex characters. Each call with an
            // empty token replaces any token saved before.
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        PreferenceUtils.put(context, "deviceInfo", "device_token", deviceToken);
        PreferenceUtils.put(context, "deviceInfo", "user_type", userType);
    }
}
