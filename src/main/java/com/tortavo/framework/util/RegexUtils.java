/*
 * Phone number check: 11 digits starting with 1.
 */
package com.tortavo.framework.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    /**
     * Anchored: exactly eleven digits, the first being 1. Spaces, dashes or a country prefix fail.
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileSimple(CharSequence input) {
        // null gives false.
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }
}
