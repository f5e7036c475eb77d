/*
 * Parses and formats price-like strings. stripCurrency either removes every listed symbol and
 * space or turns empty input into "0.00" before any parse. A failed parse logs a stack trace and
 * yields 0. Formatted prices always end with two decimals and are optionally wrapped in a prefix
 * and a suffix.
 */
package com.telnotix.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class PriceFormatUtils {

    /**
     * Removed by plain substring replacement, one entry after another; this includes full-width
     * forms and both kinds of space.
     */
    private static final String[] currencySymbols = {
            "¥", "$", "￥", "＄", "元", "yuan", "Yuan",
            "　", " ", "免费"
    };

    public static String formatFloat(float value) {
        // Uses the default locale, so the decimal separator follows the device settings.
        return String.format("%.2f", value);
    }

    public static float parseFloatValue(String value) {

        value = stripCurrency(value);

        float result = 0;
        try {
            result = Float.valueOf(value).floatValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static double parseDoubleValue(String value) {

        value = stripCurrency(value);

        double result = 0;
        try {
            result = Double.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int parseIntValue(String value) {

        value = stripCurrency(value);

        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatPrice(String price) {

        return formatWithPrefix(price, "¥");
    }

    public static String formatWithAffixes(String price, String prefix, String postfix) {

        String formattedPrice = formatPriceNumeric(price);

        return prefix + formattedPrice + postfix;
    }

    public static String formatWithPrefix(String price, String prefix) {

        return formatWithAffixes(price, prefix, "");
    }

    public static String stripCurrency(String price) {

        // TextUtils.isEmpty treats null like "", so both become "0.00".
        if (TextUtils.isEmpty(price)) {
            price = "0.00";
        } else {
            for (int i = 0; i < currencySymbols.length; i++) {
                price = price.replace(currencySymbols[i], "");
            }
        }
        return price;
    }

    public static String formatPriceNumeric(String price) {

        // For example, "¥12.5" is stripped to "12.5", parsed as 12.5f and formatted as "12.50".
        price = stripCurrency(price);
        price = formatDecimal(price);

        return price;
    }

    private static String formatDecimal(String price) {

        float numericPrice = 0;

        try {
            numericPrice = Float.valueOf(price);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // When the parse fails, numericPrice stays 0 and the result is "0.00".
        return formatTwoDecimals(numericPrice);
    }

    private static String formatTwoDecimals(float price) {

        // The 0 before the point keeps a leading zero, so 0.5 shows as "0.50"; DecimalFormat
        // rounds half-even by default.
        String pattern = "#######0.00";
        DecimalFormat format = new DecimalFormat(pattern);
        return format.format(price);
    }

    public static boolean isAlphanumeric (String str) {
        // Needs at least one character; \P{Cn} admits any assigned Unicode character, so far more
        // than ASCII letters and digits pass.
        Pattern pattern = Pattern.compile ("^[A-Za-z0-9_\\P{Cn}-]+$");
        return pattern.matcher (str).matches ();
    }

    public static String formatBadgeCount(int count) {

        String catString = String.valueOf(count);

        // Counts of 100 and up show "99+", while smaller and negative counts are shown as plain
        // numbers.
        if (count > 99) {
            catString = "99+";
        }

        return catString;
    }

}
