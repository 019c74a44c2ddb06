/*
 * The app's version, and installing a downloaded APK: a view intent on the file's FileProvider
 * URI (a file URI before Android 7) with the APK mime type and a read grant.
 */
package com.tortavo.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.tortavo.framework.App;

import java.io.File;

public final class AppUtils {

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        // Returns "" when the package info cannot be read or has no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // Returns -1 when the package info cannot be read.
        return info == null ? -1 : info.versionCode;
    }

    /**
     * Starts the activity from the application context, which is why the new-task flag is added.
     */
    public static void installApp(File file, String authority) {
        Intent intent = getInstallIntent(App.get(), file, authority);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }

    /**
     * This variant starts from the caller's activity, so the result comes back to it under
     * requestCode.
     */
    public static void installApp(Activity activity, File file, String authority, int requestCode) {
        activity.startActivityForResult(getInstallIntent(activity, file, authority), requestCode);
    }

    private static Intent getInstallIntent(Context context, File file, String authority) {
        // From Android 7 a file URI cannot be shared with another app, so a FileProvider content
        // URI is used. The authority must name a FileProvider whose paths include the file, or
        // getUriForFile throws.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, authority, file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context app = App.get();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
