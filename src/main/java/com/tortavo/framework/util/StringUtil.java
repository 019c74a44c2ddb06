/*
 * Blank check for strings.
 */
package com.tortavo.framework.util;

public final class StringUtil {

    public static boolean isNullOrBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
