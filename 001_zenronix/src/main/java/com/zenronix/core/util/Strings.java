/*
 * Null-tolerant string checks and conversion, where isEmpty counts a space as content but isBlank
 * does not.
 */
package com.zenronix.core.util;

/**
 * 字符串工具
 */
public final class Strings {

    private Strings() {}

    /** null 或 "" */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** null 或仅含空白 */
    public static boolean isBlank(String value) {
        // trim removes characters up to U+0020, so " \t" counts as blank.
        return value == null || value.trim().isEmpty();
    }

    /** 转为字符串, null 仍为 null */
    public static String of(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
