/*
 * Null-or-empty checks for collections.
 */
package com.tortavo.framework.util;

import java.util.Collection;

public final class ListChecker {

    public static boolean isNotEmpty(Collection<?> list) {
        // Both checks treat null as empty, so each returns the opposite of the other.
        return list != null && !list.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
