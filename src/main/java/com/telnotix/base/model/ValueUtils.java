package com.telnotix.base.model;

import android.text.TextUtils;

/**
 * 值处理工具类 通用数据处理
 *
 */
public class ValueUtils {

    /**
     * 安全处理空字符串
     *
     * @param value 字符串值
     * @return 非null字符串
     */
    public static String emptyIfNull(final String value) {
        // Both null and "" give "". Any other string, including whitespace-only, is returned as
        // is.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 确保数值非负
     */
    public static long clampNonNegative(final long value) {
        // For example, -5 gives 0, while 0 and 7 are returned unchanged.
        return value < 0 ? 0 : value;
    }
}
