/*
 * Holds a static flag and reads the signed-in street user from the application object. Nothing
 * here caches the user, so each call asks the application again.
 */
package com.telnotix.module.street.home;

import com.telnotix.base.model.street.STREET_USER;
import com.telnotix.express.TelnoTixApplication;

import org.xutils.x;

/**
 * What the street main keeps for this run of the app: whether the device's region is still to be
 * reported (set at each start of the process, cleared by the first location fix), and the
 * signed-in street user.
 */
public class UserSession {

    public static boolean needsLocation = true;

    /** The street user saved at sign-in, or null when none is. */
    public static STREET_USER getCurrentUser() {
        return ((TelnoTixApplication) x.app()).loadStreetUser();
    }
}
