/*
 * String checks: empty, http(s) address, and a number parsed without throwing.
 */
package com.tortavo.framework.util;

public final class StringChecker {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * The number in the string, or null when it is not one.
     */
    public static Double getSafeDouble(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }
}
