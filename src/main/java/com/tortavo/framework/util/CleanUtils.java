/*
 * The size of the app's caches (internal and external cache folders) as text such as "0K" or
 * "1.25M", and clearing them.
 */
package com.tortavo.framework.util;

import com.tortavo.framework.App;

import java.io.File;
import java.util.Locale;

public final class CleanUtils {

    public static String getTotalCacheSize() {
        // getExternalCacheDir can return null; sizeOf counts null or a missing folder as 0.
        long size = sizeOf(App.get().getCacheDir()) + sizeOf(App.get().getExternalCacheDir());
        // For 1,536,000 bytes, kb is 1500. That is not under 1024, so it becomes 1500 / 1024 and
        // the result is "1.46M". Under 1024 bytes the result is "0K".
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // Locale.US keeps the decimal separator a point on every device.
            return String.format(Locale.US, "%.2fK", kb);
        }
        if (kb < 1024 * 1024) {
            return String.format(Locale.US, "%.2fM", kb / 1024);
        }
        return String.format(Locale.US, "%.2fG", kb / 1024 / 1024);
    }

    /**
     * Deletes what the cache folders hold; false when something could not be deleted.
     */
    public static boolean cleanAllCache() {
        // Both folders are always cleared. Because the results are combined afterwards, a failure
        // in the internal folder does not skip the external one.
        boolean internal = deleteContents(App.get().getCacheDir());
        boolean external = deleteContents(App.get().getExternalCacheDir());
        return internal && external;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        boolean ok = true;
        // A null folder or one that cannot be listed counts as success.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A folder is emptied before it is deleted, since File.delete fails on a
                    // non-empty folder. The cache folders themselves are kept.
                    ok &= deleteContents(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }
}
