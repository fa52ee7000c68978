/*
 * Null-safe emptiness test: true for null or a zero-length string, false for whitespace.
 */
package com.bradaria.sdkplay.utils;

public class StringUtils {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
