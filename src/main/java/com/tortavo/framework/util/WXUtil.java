/*
 * Bitmap to PNG bytes for WeChat message thumbnails; a null bitmap gives null.
 */
package com.tortavo.framework.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class WXUtil {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
