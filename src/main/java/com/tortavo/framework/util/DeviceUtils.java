/*
 * Device facts sent as request headers: SDK level, model and Android id (never null).
 */
package com.tortavo.framework.util;

import android.os.Build;
import android.provider.Settings;

import com.tortavo.framework.App;

public final class DeviceUtils {

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim().replaceAll("\\s+", "");
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
