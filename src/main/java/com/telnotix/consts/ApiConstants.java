/*
 * Reads the central server's base URL from the app's string resources, using the application
 * context that xUtils holds.
 */
package com.telnotix.consts;

import com.telnotix.express.R;

import org.xutils.x;

/**
 * 接口常量
 */
public class ApiConstants {

    /** The central server's URL, a setting in res/values (api_base_url). */
    public static String getBaseUrl() {
        return x.app().getString(R.string.api_base_url);
    }
}
