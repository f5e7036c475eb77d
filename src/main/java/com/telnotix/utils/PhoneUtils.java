/*
 * Checks that a string is exactly eleven digits beginning with 1, treating null as invalid rather
 * than failing on it.
 */
package com.telnotix.utils;

import java.util.regex.Pattern;

public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting with 1, e.g. "13800000001". */
    public static boolean isValid(String mobile) {
        return mobile != null && Pattern.matches("1\\d{10}", mobile);
    }
}
